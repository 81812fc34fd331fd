/*
 * Shows the selected model element's user attributes in a property-view table, one row per visible
 * attribute, with values read from and written to the element's extensions map under each
 * attribute's id. refreshFields picks a user attribute manager for the element's project and
 * rebuilds the rows. Edit builds a type-specific field with createField, opens it in a dialog,
 * converts the accepted text with getValue, and stores the result inside a read-write code block
 * before refreshing. Clear Value removes the entry. For reference attributes, key2obj is filled by
 * createField and read by the validator, the picker and getValue, so createField must run first.
 */
package com.sellaro.userattributes.gautosar;

import com.sellaro.userattributes.Util;
import com.sellaro.userattributes.gautosar.UserAttributeMgr.UserAttribute;
import com.geensys.ab.common.ui.dialogs.ValidatingDialog;
import com.geensys.ab.common.ui.dialogs.fields.DynamicTextFieldWidthContentAssist;
import com.geensys.ab.common.ui.dialogs.fields.DynamicTextFieldWidthContentAssist.Proposal;
import com.geensys.eclipse.dialogs.ChoiceField;
import com.geensys.eclipse.dialogs.CompositeField;
import com.geensys.eclipse.dialogs.Field;
import com.geensys.eclipse.dialogs.IField;
import com.geensys.eclipse.dialogs.ListField;
import com.geensys.eclipse.dialogs.TextField;
import com.geensys.eclipse.dialogs.controllers.FieldGroupController;
import com.geensys.eclipse.dialogs.validators.ValueValidator;
import com.geensys.swt.actions.Action;

import gautosar.gecucdescription.GReferenceValue;
import gautosar.ggenericstructure.ginfrastructure.GIdentifiable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.artop.ecl.emf.util.CodeBlock;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.emf.workspace.util.WorkspaceSynchronizer;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * Field group controller for controlling edition of the property value in
 * Property View
 */
public class UserAttributePropertySection extends FieldGroupController<GIdentifiable> {
    /** User attribute manager of the subject's project */
    protected UserAttributeMgr mgr;

    /** List field showing the (attribute, value) couples */
    protected ListField<Couple> f_list;

    /**
     * Builds the two-column list with its Edit and Clear Value actions and wraps it in the
     * composite field returned to the controller.
     */
    @Override
    public CompositeField createFields() {

        /* One line per visible user attribute */
        f_list = new ListField2<Couple>("") { // $codepro.audit.disable
            @Override
            public String getText(int colIndex, Couple row) {
                // Rows render blank until refreshFields has found a manager and a subject exists.
                if ((mgr == null) || (getSubject() == null))
                    return "";
                UserAttribute att = row.getAttribute();
                if (colIndex == 0)
                    return att.getLabel();
                else {
                    if (row.getValue() == null)
                        return "";
                    // Couple.getValue has already unwrapped a GReferenceValue to its target, which
                    // is why the raw value can be cast to GIdentifiable here.
                    if (row.getAttribute().isAutosarType())
                        return Util.getFullyQualifiedName((GIdentifiable) row.getValue());

                    // Multi-line strings are flattened so they fit one table row: "a\r\nb" shows
                    // as "a b".
                    return String.valueOf(row.getValue()).replace('\n', ' ').replace("\r", "");
                }
            }
        };
        f_list.addColumn("Attribute", 150);
        f_list.addColumn("Value", 400);
        f_list.setHeaderVisible(true);

        /* Add an 'Edit' action to edit current line */
        f_list.addAction(new Action.Stub(15) {
            @Override
            public String getLabel() {
                return "Edit";
            }

            @Override
            public int getVisibility() {
                // The returned code depends only on whether a row is selected, the same test Clear
                // Value uses.
                return (f_list.getSelection() == null) ? 3 : 1;
            }

            @Override
            public void run() {
                Couple couple = f_list.getSelection();
                final UserAttribute att = couple.getAttribute();
                Field f = createField(att, couple.getValue());
                String stype = att.getType().getSimpleName();
                // The article follows the first letter of the type's simple name, with y counted
                // as a vowel: "Integer" gives "Enter an Integer" and "String" gives "Enter a
                // String".
                ValidatingDialog dlg = new ValidatingDialog(null, "Edit value for \"" + att.getLabel() + "\"",
                        "Enter " + ((0 <= "aeiouyAEIOUY".indexOf(stype.charAt(0))) ? "an " : "a ") + stype, "", //$NON-NLS-3$
                        new IField[] { f });
                // Only an OK close reads the field and writes the model; cancelling changes
                // nothing.
                if (dlg.open() == IDialogConstants.OK_ID) {
                    final Object o = getValue(att, f);

                    // The reference map has already served getValue above, so it is dropped before
                    // the write.
                    key2obj = null;
                    // Putting under the attribute's id replaces any earlier value for that
                    // attribute.
                    new CodeBlock.ReturnVoid(getSubject()) {
                        @Override
                        public void block() {
                            getSubject().gGetExtensions().put(att.getId(), o);
                        }
                    }.execRW("Set value of " + att.getLabel());
                    // Rebuilding the rows is what makes the table show the new value.
                    refreshFields();
                }
            }
        });

        /* Add an action to clear the current line */
        f_list.addAction(new Action.Stub("Clear Value") {
            @Override
            public int getVisibility() {
                return (f_list.getSelection() == null) ? 3 : 1;
            }

            @Override
            public void run() {
                new CodeBlock.ReturnVoid(getSubject()) {
                    @Override
                    public void block() {
                        // The id is the same key refreshFields uses to look up the value, so
                        // removing it makes the row show an empty value.
                        String id = f_list.getSelection().getAttribute().getId();
                        getSubject().gGetExtensions().remove(id);
                    }
                }.execRW("Clearing value of " + f_list.getSelection().getAttribute().getLabel());
                refreshFields();
            }
        });

        f_list.setNumLines(15);

        /* Create owning group field */
        return new CompositeField("", new IField[] { f_list });
    }

    /** Read value from field f defining user attribute att */
    protected Object getValue(UserAttribute att, Field f) {
        // Types are tested in this order, and any attribute matching none of them is read as plain
        // text.
        if (att.isEnumType()) {
            return ((ChoiceField<?>) f).getValue();
        }
        if (att.isIntegerType()) {
            // Long.decode accepts the same trimmed forms the validator checked, including hex and
            // octal: "0x10" gives 16 and "010" gives 8. The validator has already rejected values
            // outside the int range, so intValue does not wrap.
            return Long.decode(((TextField) f).getValue().trim()).intValue();
        }
        if (att.isRealType()) {
            return ((TextField) f).getDoubleValue();
        }
        if (att.isBooleanType()) {
            return ((ChoiceField<Boolean>) f).getValue();
        }
        // The typed path is resolved through key2obj, so a path absent from the map sets a null
        // target. No manager, or a manager that yields no reference value, gives null.
        if (att.isAutosarType()) {
            if (mgr != null) {
                GReferenceValue rv = mgr.createReferenceValue();
                if (rv != null) {
                    rv.gSetValue(key2obj.get(((TextField) f).getValue()));
                    return rv;
                }
            }
            return null;
        }// this is a string - may be long
        return ((TextField) f).getValue();
    }

    /** Create a field for editing user attribute att, with current value if any */
    protected Field createField(final UserAttribute att, Object val) {
        // Booleans and enums get choice fields. Every other type gets a content-assist text field,
        // configured below by the type tests that match.
        if (att.isBooleanType()) {
            ChoiceField<Boolean> f = new ChoiceField<Boolean>("Value", (Boolean) val,
                    Arrays.asList(new Boolean[] { true, false }));
            // Rejects the null choice, so a boolean attribute with no current value must be picked
            // before OK.
            f.setValidator(new ValueValidator<Boolean>("Missing value", IMessageProvider.ERROR) {
                @Override
                public boolean isValid(Boolean value) {
                    return (value != null);
                }
            });
            return f;
        }
        if (att.isEnumType()) {
            // The current value is cast to String and the choices are the attribute's literals.
            return new ChoiceField<String>("Value", (String) val,
                    Arrays.asList(att.getEnumLitterals()));
        }// Create a DynamicTextFieldWidthContentAssist for all other types

        // The dynamic value is simply the field's current text.
        final DynamicTextFieldWidthContentAssist f = new DynamicTextFieldWidthContentAssist("Value") {
            @Override
            protected String getDynamicValue() {
                return getValue();
            }
        };

        // For integers, add on-the-fly validation that the string is a valid
        // integer
        if (att.isIntegerType()) {
            f.setValidator(new ValueValidator<String>("Invalid integer", IMessageProvider.ERROR) {
                @Override
                public boolean isValid(String value) {
                    // Leading and trailing blanks are ignored, and an empty entry gets its own
                    // message.
                    Long v;
                    if (value != null)
                        value = value.trim();
                    if ((value == null) || (value.length() == 0)) {
                        setMessage("Value is missing");
                        return false;
                    }
                    try {
                        v = Long.decode(value);
                        // Long compared with int unboxes, so this is a numeric test: "2147483648"
                        // decodes but differs from its int value and falls through to false
                        // without a new message.
                        if (v == v.intValue())
                            return true;
                    } catch (NumberFormatException e) {
                        setMessage("Invalid integer");
                        return false;
                    }
                    return false;
                }
            });
            if (val != null)
                f.setValue(val.toString());
        }

        // For explicit reals add on-the-fly validation of the string
        if (att.isRealType()) {
            f.setValidator(new ValueValidator<String>("Invalid number", IMessageProvider.ERROR) {
                @Override
                public boolean isValid(String value) {
                    if (value != null)
                        value = value.trim();
                    if ((value == null) || (value.length() == 0)) {
                        setMessage("Value is missing");
                        return false;
                    }
                    try {
                        // Any form Double.valueOf parses passes, for example "1e3" as 1000.0.
                        Double.valueOf(value);
                    } catch (NumberFormatException e) {
                        setMessage("Invalid number");
                        return false;
                    }
                    return true;
                }
            });
            if (val != null)
                f.setValue(val.toString());
        }

        // Strings are edited in a five-line multi-line field.
        if (att.isStringType()) {
            f.setMultiLine(true);
            f.setNumLines(5);
            if (val != null)
                f.setValue(val.toString());
        }

        // Proposals and the name-to-element map are built together from every element of the
        // attribute's type that Util.getAllElements returns for the subject.
        if (att.isAutosarType()) {
            if (val instanceof GIdentifiable) {
                f.setValue(Util.getFullyQualifiedName((GIdentifiable) val));
            }
            key2obj = new HashMap<String, GIdentifiable>();
            List<Proposal> propals = new ArrayList<Proposal>();
            for (Object o : Util.getAllElements(getSubject(), att.getType())) {
                if (o instanceof GIdentifiable) {
                    String s = Util.getFullyQualifiedName((GIdentifiable) o);
                    propals.add(new Proposal(s));
                    key2obj.put(s, (GIdentifiable) o);
                }
            }
            f.setProposals(propals);
            f.setValidator(new ValueValidator<String>() { // $codepro.audit.disable
                @Override
                public boolean isValid(String value) {
                    // Only an exact match of a collected name passes; the text is not trimmed.
                    return (key2obj.containsKey(value));
                }

                @Override
                protected String getDefaultMessage() {
                    return "A path to an " + att.getType().getSimpleName()
                            + " element is expected\n(use CTRL-SPACE for content assist)";
                }
            });

            f.addAction(new Action.Stub("...") {
                @Override
                public void run() {
                    ElementListSelectionDialog dlg = new ElementListSelectionDialog(
                            null,
                            new LabelProvider());
                    // The picker offers the same names that the validator accepts.
                    dlg.setElements(key2obj.keySet().toArray());
                    dlg.setTitle("List of " + att.getType().getSimpleName());
                    dlg.setMessage("Pickup an element (* = any string, ? = any char)"); // $codepro.audit.disable
                                                                                         // com.instantiations.assist.eclipse.analysis.nonexternalizedStringLiteral
                    dlg.open();

                    // The result is null when the dialog is cancelled, and only the first chosen
                    // name is used.
                    Object[] result = dlg.getResult();
                    if (result != null)
                        f.setValue(result[0].toString());
                }
            });
            return f;
        }

        return f;
    }

    /**
     * Map of the allowed elements for the edited reference attribute, keyed by
     * their fully qualified name.
     */
    protected Map<String, GIdentifiable> key2obj = null;

    /** Create/set fields from current selected element */
    @Override
    public void refreshFields() {
        // Without a subject in a resource there is nothing to read extensions from.
        if ((getSubject() == null) || (getSubject().eResource() == null))
            return;
        /* Refresh user attribute Manager if subject got a new project */
        IFile file = WorkspaceSynchronizer.getFile(getSubject().eResource());
        if (file != null) {
            IProject prj2 = file.getProject();
            // The manager is rebuilt only when the subject's project differs, so moving to an
            // element of another project reloads its attribute definitions.
            if ((mgr == null) || !mgr.getPrj().equals(prj2))
                mgr = new UserAttributeMgr(prj2);
        }
        // A subject with no workspace file has no project, so until one is shown there is no
        // manager and nothing to list.
        if (mgr == null)
            return;
        List<Couple> list = new ArrayList<Couple>();
        // Attributes come from the subject's EClass and hidden ones are skipped. Each value is the
        // extension stored under the attribute's key, or null when unset.
        for (Entry<String, UserAttribute> me : mgr.getAllAttributes(getSubject().eClass()).entrySet()) {
            if (!me.getValue().isVisible())
                continue;
            list.add(new Couple(me.getValue(), getSubject().gGetExtensions().get(me.getKey())));
        }
        f_list.setValue(list);
    }

    @Override
    public boolean updateModel(IField field) {
        // Edits are written directly by the list actions, so no field change is pushed through
        // this path.
        return false;
    }

    /** (Attribute, Value) couple */
    static class Couple {
        protected UserAttribute att;
        protected Object value;

        public Couple(UserAttribute att, Object value) {
            this.att = att;
            this.value = value;
        }

        public UserAttribute getAttribute() {
            return att;
        }

        /**
         * Reference values are unwrapped to their target element, which both the table text and
         * the edit field use.
         */
        public Object getValue() {
            if (value instanceof GReferenceValue)
                return ((GReferenceValue) value).gGetValue();
            return value; // $codepro.audit.disable
        }

        @Override
        public boolean equals(Object obj) {
            // Equality and hashCode use only the attribute, so two couples for the same attribute
            // with different values count as equal.
            if (obj instanceof Couple)
                return getAttribute().equals(((Couple) obj).getAttribute());
            return false;
        }

        @Override
        public int hashCode() {
            return getAttribute().hashCode();
        }
    }
}
