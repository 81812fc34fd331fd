/*
 * Stand-in for the host IDE's pluglet scripting: a script action, which the
 * host initializes, activates for a selection, runs and releases.
 */
package com.geensys.ecl.pluglet.scripting.iscript;

import com.geensys.ecl.pluglet.scripting.context.ActionScriptContext;

public interface IActionScript {

	void initialize(ActionScriptContext sc);

	boolean isActivable(ActionScriptContext sc);

	boolean run(ActionScriptContext sc);

	void release(ActionScriptContext sc);
}
