/*
 * Stand-in for the host IDE's text field with content assist: Ctrl+Space
 * proposes the proposals that contain getDynamicValue(), with JFace's field
 * assist.
 */
package com.geensys.ab.common.ui.dialogs.fields;

import com.geensys.eclipse.dialogs.IFactory;
import com.geensys.eclipse.dialogs.TextField;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.fieldassist.ContentProposal;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class DynamicTextFieldWidthContentAssist extends TextField {
	private List<Proposal> proposals = new ArrayList<Proposal>();

	public DynamicTextFieldWidthContentAssist(String label) {
		super(label);
	}

	/** @return The text that the proposals are filtered by. */
	protected abstract String getDynamicValue();

	public void setProposals(List<Proposal> proposals) {
		this.proposals = proposals;
	}

	@Override
	protected Control createControl(Composite parent, IFactory fact) {
		Control c = super.createControl(parent, fact);
		ContentProposalAdapter adapter = new ContentProposalAdapter(text, new TextContentAdapter(), (contents, position) -> {
			String filter = getDynamicValue() == null ? "" : getDynamicValue();
			List<IContentProposal> list = new ArrayList<IContentProposal>();
			for (Proposal p : proposals) {
				if (p.getContent().contains(filter)) list.add(p);
			}
			return list.toArray(new IContentProposal[list.size()]);
		}, KeyStroke.getInstance(SWT.CTRL, ' '), null);
		adapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_REPLACE);
		return c;
	}

	/** A proposed value. */
	public static class Proposal extends ContentProposal {
		public Proposal(String content) {
			super(content);
		}
	}
}
