/*
 * Keeps a per-project registry of user-defined attributes attached to AUTOSAR metamodel classes,
 * loading them from .userattributes text files and writing them back. The constructor reads the
 * accessible files of that extension directly inside the project and its referenced projects into
 * cls2ext, keyed by EClass, then throws if a class redeclares an id from a supertype. Callers
 * change the registry with addAttribute and remAttribute and persist with saveAttributes or
 * saveAttribute, which regroup attributes by their file and rewrite each file whole. removedFrom
 * remembers files that lost attributes so the full save can empty them. Lookups walk the EMF
 * supertype hierarchy, and the nested UserAttribute holds one attribute's id, label, value type,
 * owning file and flags.
 */
package com.sellaro.userattributes.gautosar;

import com.sellaro.userattributes.Util;
import com.sellaro.userattributes.internal.Activator;

import gautosar.gecucdescription.GReferenceValue;
import gautosar.ggenericstructure.ginfrastructure.GIdentifiable;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.artop.aal.common.metamodel.AutosarReleaseDescriptor;
import org.artop.ecl.platform.util.PlatformLogUtil;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;

public class UserAttributeMgr {
	
	/**
	 * Extension of attribute files; readAttributeForProject matches the same text as a literal, so
	 * the two must change together.
	 */
	final String FILEEXTENSION= "userattributes"; //$NON-NLS-1$
	/**
	 * Target of introspected attributes; prj.getFile resolves it at the project root, which is
	 * where readAttributeForProject looks for files.
	 */
	final String DEFAULT_ATTRIBUTE_FILENAME= "default." + FILEEXTENSION; //$NON-NLS-1$

	protected IProject prj;
	/**
	 * Attributes declared directly on each EClass, not inherited ones; addAttribute keeps ids
	 * unique within a list and remAttribute drops a key once its list is empty.
	 */
	protected Map<EClass, List<UserAttribute>> cls2ext= new HashMap<EClass, List<UserAttribute>>();
	protected AutosarReleaseDescriptor autosarRelease;
	/**
	 * Filled lazily by getReferenceValueCls.
	 */
	protected EClass referenceValueCls;
	/** Files that attributes were removed from since the last save of all attributes */
	protected Set<IFile> removedFrom= new HashSet<IFile>();


	public UserAttributeMgr(IProject prj) {
		this.prj= prj;
		autosarRelease= Util.getAutosarRelease(prj);
		try {
			readAttributeForProject(prj);
			//-- no attribute file (debug mode only): add attribute from introspection
			if (cls2ext.isEmpty() && (System.getProperty("debug_ui") != null))  { //$NON-NLS-1$
				addAttributeFromIntrospection();
				saveAttributes();
			}
		}
		catch (Exception ex) {
			// Read and save failures are only logged, leaving whatever was loaded before the
			// failure in place.
			PlatformLogUtil.logAsError(Activator.getPlugin(), ex);
		}
		// Runs outside the try, so a redefinition of a supertype id makes the constructor throw
		// instead of being logged.
		for (EClass cls: cls2ext.keySet()) chkOverriding(cls);
	}
		
	public IProject getPrj() {
		return prj;
	}
	
	/**
	 * These three checks scan every registered attribute through a freshly built list and answer
	 * false when none is registered.
	 */
	public boolean hasVisibleAttributes() {
		for (UserAttribute att: getAllAttributes()) {
			if (att.isVisible()) return true;
		}
		return false;
	}
	
	public boolean hasRemovableAttributes() {
		for (UserAttribute att: getAllAttributes()) {
			if (att.isRemovable()) return true;
		}
		return false;
	}

	public boolean hasVisibleRemovableAttributes() {
		for (UserAttribute att: getAllAttributes()) {
			if (att.isVisible() && att.isRemovable()) return true;
		}
		return false;
	}
	
	/**
	 * Matches the instance class name, the fully qualified interface name, not the EClass's short
	 * name, so file headers and type names must be fully qualified; null when nothing matches.
	 */
	protected EClass getEClassForName(String name) {
		for (EClassifier cls: autosarRelease.getEPackage().getEClassifiers()) {
			if (name.equals(cls.getInstanceClassName()) && (cls instanceof EClass)) 
				return (EClass) cls;
		}
		return null;
	}
		
	/**
	 * Builds hidden, non-removable attributes from the extension values on every identifiable
	 * element of the project, typed by each value's runtime class; values of other types are
	 * skipped. For a reference value the type is the instance class of the referenced object's
	 * EClass, and repeated keys on one EClass keep the first attribute through addAttribute.
	 */
	protected void addAttributeFromIntrospection() {
		IFile file= prj.getFile(DEFAULT_ATTRIBUTE_FILENAME);
		for (GIdentifiable ident: Util.getAllElements(prj, GIdentifiable.class)) {
			Map<String,Object> extensions = ident.gGetExtensions();
			if (!extensions.isEmpty()) {
				for (Map.Entry<String,Object> me: extensions.entrySet()) {
					UserAttribute att= null;
					if (me.getValue() instanceof GReferenceValue)
						att= new UserAttribute(ident.eClass(), me.getKey(), ((GReferenceValue)me.getValue()).gGetValue().eClass().getInstanceClass());
					if (me.getValue() instanceof String)   
						att= new UserAttribute(ident.eClass(), me.getKey(), String.class);
					if (me.getValue() instanceof Boolean)   
						att= new UserAttribute(ident.eClass(), me.getKey(), Boolean.class);
					if (me.getValue() instanceof Integer)   
						att= new UserAttribute(ident.eClass(), me.getKey(), Integer.class);
					if (me.getValue() instanceof Double)   
						att= new UserAttribute(ident.eClass(), me.getKey(), Double.class);
					if (att != null) {
						att.setFile(file);
						att.setRemovable(false);
						att.setVisible(false);
						addAttribute(att);
					}
				}
			}
		}
	}

	
	/**
	 * Only direct members are scanned, not subfolders. The project's own files are read before
	 * those of referenced projects, and since addAttribute keeps the first of a repeated id, the
	 * project's own definition wins.
	 */
	protected void readAttributeForProject(IProject prj) throws CoreException, IOException {
		if (prj.isAccessible()) {
			for (IResource f: prj.members()) {
				if (f.isAccessible() && (f instanceof IFile)) {
					if ("userattributes".equals(f.getFileExtension())) { //$NON-NLS-1$
						readAttributeFile((IFile) f);
					}
				}
			}
			//-- read attribute files for referenced projects
			for (IProject p: prj.getReferencedProjects()) {
				readAttributeForProject(p);
			}
		}
	}
	
	/**
	 * Reads the format written by saveAttributesToFile: lines starting with ';' and blank lines
	 * are ignored, a [fully.qualified.Name] line selects the EClass, and each following 'id =
	 * key=value, ...' line declares one attribute. Lines before any header, or under a header
	 * naming no known EClass, are dropped because current stays null.
	 */
	protected void readAttributeFile(IFile f) throws CoreException, IOException {
		if (f.isAccessible()) {
			BufferedReader rd= new BufferedReader(new InputStreamReader(f.getContents(), f.getCharset()));
			try {
				String line;
				//-- Read Lines
				EClass current= null;
				while ((line=rd.readLine()) != null) {
					line= line.trim();
					if (line.startsWith(";") || (line.length()==0)) //$NON-NLS-1$
						continue;
					//-- Identify EClass
					if (line.startsWith("[") && line.endsWith("]")) { //$NON-NLS-1$ //$NON-NLS-2$
						String name= line.substring(1, line.length()-1).trim();
						current= getEClassForName(name);
					}
					// The first '=' splits the id from the option list, so an id cannot contain
					// '='.
					int idx= line.indexOf('=');
					if (idx >= 0) {
						String id= line.substring(0, idx).trim();
						Map<String,String> arg= parseKeyValue(line.substring(idx+1).trim());
						String label= arg.get("label"); //$NON-NLS-1$
						String type= arg.get("type"); //$NON-NLS-1$
						// Missing or unrecognized flags fall back to the file's own state:
						// attributes in a hidden file default to invisible and those in a
						// read-only file to non-removable.
						boolean visible= isTrue(arg.get("visible"), !f.isHidden()); //$NON-NLS-1$
						boolean removable= isTrue(arg.get("removable"), !f.isReadOnly()); //$NON-NLS-1$
						String[] litts= null;
						//-- Find Type class
						Class<?> cls= null;
						// No type option means a string attribute.
						if (type == null) cls= String.class;
						else if ("java.lang.Boolean".equals(type)) cls= Boolean.class; //$NON-NLS-1$
						else if ("java.lang.Integer".equals(type)) cls= Integer.class; //$NON-NLS-1$
						else if ("java.lang.Double".equals(type))  cls= Double.class; //$NON-NLS-1$
						else if ("java.lang.String".equals(type)) cls= String.class; //$NON-NLS-1$
						else if (type.startsWith("java.lang.Enum")) { //$NON-NLS-1$
							List<String> l= new ArrayList<String>();
							StringBuilder sb= new StringBuilder();
							int i= 14; // length of "java.lang.Enum": next char is the separator
							// The type text carries its literals after a one-character separator
							// chosen by findSep, e.g. 'java.lang.Enum|red|green' gives separator
							// '|' and literals red and green.
							char sep= type.charAt(i++);
							for (int m=type.length(); i<m; i++) {
								char c= type.charAt(i);
								if (c==sep) {
									l.add(sb.toString());
									sb.setLength(0);
								} else
									sb.append(c);
							}
							// A trailing separator adds no empty last literal, but two adjacent
							// separators do yield an empty one.
							if (sb.length()>0) l.add(sb.toString());
							cls= Enum.class;
							litts= l.toArray(new String[l.size()]);
						} else { //-- Must be an autosar type. Recheck impl
							// Any other text is looked up as a metamodel class, with an 'Impl'
							// suffix removed first so an implementation class name resolves to its
							// interface; an unknown name leaves cls null and the line is skipped.
							if (type.endsWith("Impl")) type= type.substring(0, type.length() - 4); //$NON-NLS-1$
							EClassifier c= getEClassForName(type);
							if (c != null) cls= c.getInstanceClass();
						} 
						//-- Add attribute
						if ((current != null) && (cls != null)) {
							UserAttribute userAttribute = new UserAttribute(current, id, cls);
							if (label != null) userAttribute.setLabel(label);
							if (litts != null) userAttribute.setEnumLitterals(litts);
							userAttribute.setFile(f);
							userAttribute.setVisible(visible);
							userAttribute.setRemovable(removable);
							addAttribute(userAttribute);
						}
					}
				}
			} finally {
				// Closing the reader also closes the stream returned by getContents.
				rd.close();
			}
		}
	}
	
	/**
	 * Case-insensitive: true, yes, on and 1 give true; false, no, off and 0 give false; anything
	 * else, including null, gives defValue.
	 */
	protected boolean isTrue(String str, boolean defValue) {
		if ("true".equalsIgnoreCase(str)) return true; //$NON-NLS-1$
		if ("yes".equalsIgnoreCase(str)) return true; //$NON-NLS-1$
		if ("on".equalsIgnoreCase(str)) return true; //$NON-NLS-1$
		if ("1".equalsIgnoreCase(str)) return true; //$NON-NLS-1$
		if ("false".equalsIgnoreCase(str)) return false; //$NON-NLS-1$
		if ("no".equalsIgnoreCase(str)) return false; //$NON-NLS-1$
		if ("off".equalsIgnoreCase(str)) return false; //$NON-NLS-1$
		if ("0".equalsIgnoreCase(str)) return false; //$NON-NLS-1$
		return defValue;
	}
	
	/**
	 * Parses from the right: each pass takes the text after the last '=' as a value and the text
	 * between the preceding ',' and that '=' as its key. For 'type=java.lang.Boolean, visible=no'
	 * it stores visible as 'no', then type as 'java.lang.Boolean'. Keys are trimmed but values are
	 * not, so 'visible= no' yields ' no', which isTrue does not recognize. A value may contain
	 * commas but not '='.
	 */
	protected Map<String, String> parseKeyValue(String str) {
		Map<String, String> ret= new HashMap<String, String>();
		int idx;
		while ((idx= str.lastIndexOf('=')) >= 0) {
			String value= str.substring(idx+1);
			str=str.substring(0, idx);
			// idx now lies past the end of the shortened string, so the search covers all of it.
			int coma= str.lastIndexOf(',', idx);
			if (coma < 0) {
				ret.put(str.trim(), value);
			} else {
				ret.put(str.substring(coma+1).trim(), value);
				str= str.substring(0, coma);
			}
		}
		return ret;
	}
	
	
	/**
	 * Save User attributes.
	 * Attributes are grouped per file.
	 * 
	 * @throws CoreException
	 * @throws UnsupportedEncodingException
	 */
	public void saveAttributes() throws CoreException, UnsupportedEncodingException {
		List<UserAttribute> list= getAllAttributes();
		saveAttributes(list);
		//-- files whose last attribute was removed hold no attribute now
		for (UserAttribute att: list) removedFrom.remove(att.getFile());
		// Files that lost attributes and now hold none are rewritten with no content, so the
		// deleted entries do not come back on the next load.
		for (IFile f: removedFrom) saveAttributesToFile(f, new HashMap<EClass, List<UserAttribute>>());
		removedFrom.clear();
	}

	/**
	 * Returns a new list, so callers may change it without touching cls2ext; the attribute objects
	 * themselves are shared.
	 */
	protected List<UserAttribute> getAllAttributes() {
		List<UserAttribute> list= new ArrayList<UserAttribute>();
		for (Map.Entry<EClass, List<UserAttribute>> me: cls2ext.entrySet()) 
			list.addAll(me.getValue());
		return list;
	}
	
	public void saveAttribute(UserAttribute... attrs) throws UnsupportedEncodingException, CoreException {
		// Each named file is rewritten whole, so its other attributes are saved with the given ones,
		// in their order; a given attribute takes the place of a registered one with the same id.
		Set<IFile> files= new HashSet<IFile>();
		for (UserAttribute att: attrs) files.add(att.getFile());
		List<UserAttribute> list= new ArrayList<UserAttribute>();
		for (UserAttribute att: getAllAttributes()) if (files.contains(att.getFile())) list.add(att);
		for (UserAttribute att: attrs) {
			// indexOf relies on UserAttribute.equals, which compares only id and EClass.
			int i= list.indexOf(att);
			if (i < 0) list.add(att);
			else list.set(i, att);
		}
		saveAttributes(list);
	}

	/**
	 * Groups the given attributes by file, then by EClass, and rewrites each file once with only
	 * those attributes; files and classes come out in hash order, while each class keeps the order
	 * of the collection.
	 */
	protected void saveAttributes(Collection<UserAttribute> attrs) throws UnsupportedEncodingException, CoreException {
		//-- build map File to class attribute
		Map<IFile, Map<EClass, List<UserAttribute>>> file2att= new HashMap<IFile, Map<EClass,List<UserAttribute>>>();
		for (UserAttribute att: attrs) {
			Map<EClass, List<UserAttribute>> map= file2att.get(att.getFile());
			if (map == null) file2att.put(att.getFile(), map= new HashMap<EClass, List<UserAttribute>>());
			List<UserAttribute> list= map.get(att.getEClass());
			if (list == null) map.put(att.getEClass(), list= new ArrayList<UserAttribute>());
			list.add(att);
		}
		for (Map.Entry<IFile, Map<EClass, List<UserAttribute>>> me: file2att.entrySet()) {
			saveAttributesToFile(me.getKey(), me.getValue());
		}
	}

	/**
	 * Writes one section per non-empty class, e.g. 'myFlag = type=java.lang.Boolean,
	 * visible=false'; visible and removable are written only when false and the label only when it
	 * differs from the id, so on reading the omitted ones take readAttributeFile's defaults. An
	 * empty map produces an empty file, encoded in the file's charset, and setContents keeps local
	 * history.
	 */
	protected void saveAttributesToFile(IFile f, Map<EClass, List<UserAttribute>> attrs) throws CoreException, UnsupportedEncodingException {
		StringBuilder sb= new StringBuilder();
		for (Map.Entry<EClass,List<UserAttribute>> me: attrs.entrySet()) {
			if (me.getValue().isEmpty()) continue;
			sb.append('[').append(me.getKey().getInstanceTypeName()).append(']').append('\n');
			for (UserAttribute att: me.getValue()) {
				sb.append(att.getId());
				sb.append(" = type=").append(att.getType().getName()); //$NON-NLS-1$
				if (att.isEnumType()) {
					// Picks the first candidate that no literal contains, so the separator never
					// occurs inside a literal.
					char sep= findSep("|:;.&@#$*/§!%=+"/* candidate separator chars */, att.getEnumLitterals()); //$NON-NLS-1$
					for (String s: att.getEnumLitterals()) sb.append(sep).append(s);
				}
				if (!att.isVisible()) sb.append(", visible=").append(att.isVisible()); //$NON-NLS-1$
				if (!att.isRemovable()) sb.append(", removable=").append(att.isRemovable());					 //$NON-NLS-1$
				if (!Util.eq(att.getId(),att.getLabel())) {
					sb.append(", label=").append(att.getLabel()); //$NON-NLS-1$
				}
				sb.append('\n');
			}
			sb.append('\n');
		}
		ByteArrayInputStream source= new ByteArrayInputStream(sb.toString().getBytes(f.getCharset()));
		if (f.exists()) f.setContents(source, true, true, new NullProgressMonitor());
		else f.create(source, true, new NullProgressMonitor());
	}
	
	/**
	 * Returns the first char of seps found in none of lits, e.g. lits 'a|b' and 'c' give ':'; with
	 * no lits the first candidate is taken, and if every candidate occurs somewhere it falls back
	 * to '|'.
	 */
	protected char findSep(String seps, String... lits) {
		for (int i=0; i < seps.length(); i++) {
			boolean ok= true;
			char c= seps.charAt(i);
			for (String s: lits) {
				if (s.indexOf(c) >= 0) {
					ok= false;
					break;
				}
			}
			if (ok) return c;
		}
		return '|';
	}
	
	
	/**
	 * Keeps the first attribute for an id within one EClass: a later one with the same id is
	 * ignored without replacing it. Returns this for chaining.
	 */
	public UserAttributeMgr addAttribute(UserAttribute att) {
		EClass eClass= att.getEClass();
		List<UserAttribute> list= cls2ext.get(eClass);
		if (list == null) cls2ext.put(eClass, list= new ArrayList<UserAttribute>());
		for (UserAttribute ua: list) {
			if (att.getId().equals(ua.getId())) {
				return this;
			}
		}
		list.add(att);
		return this;
	}
	
	/**
	 * Removal matches by id and EClass through equals; the file is recorded only when something
	 * was actually removed, and an emptied list's key is dropped so hasAttribute stops reporting
	 * the class.
	 */
	public UserAttributeMgr remAttribute(UserAttribute att) {
		EClass eClass= att.getEClass();
		List<UserAttribute> list= cls2ext.get(eClass);
		if (list != null) {
			if (list.remove(att)) removedFrom.add(att.getFile());
			if (list.isEmpty()) cls2ext.remove(eClass);
		}
		return this;
	}

	/**
	 * Returns the live list from cls2ext, creating and registering an empty one if absent; that
	 * registration makes hasAttribute(cls) true afterwards even if nothing is added.
	 */
	public List<UserAttribute> getDirectAttributes(EClass cls) {
		List<UserAttribute> list= cls2ext.get(cls);
		if (list == null) cls2ext.put(cls, list= new ArrayList<UserAttribute>());
		return list;
	}

	/**
	 * Supertype attributes are put in first and the class's own last; an own attribute with an
	 * inherited id replaces the value but keeps the earlier position in the LinkedHashMap.
	 */
	public Map<String, UserAttribute> getAllAttributes(EClass cls) {
		Map<String, UserAttribute> ret= new LinkedHashMap<String, UserAttribute>();
		for (EClass c: cls.getEAllSuperTypes()) {
			List<UserAttribute> list= cls2ext.get(c);
			if (list != null) {
				for (UserAttribute att: list) ret.put(att.getId(), att);
			}
		}
		List<UserAttribute> list= cls2ext.get(cls);
		if (list != null) {
			for (UserAttribute att: list) ret.put(att.getId(), att);	
		}
		return ret;
	}

	/**
	 * True when the class or any supertype is a key in cls2ext, even one whose list is empty after
	 * getDirectAttributes.
	 */
	public boolean hasAttribute(EClass cls) {
		if (cls2ext.containsKey(cls)) return true;
		for (EClass c: cls.getEAllSuperTypes()) {
			if (hasAttribute(c)) return true;
		} 
		return false;
	}
	
	/**
	 * Expects cls to be a key in cls2ext. Throws when any supertype declares an id the class also
	 * declares directly.
	 */
	protected void chkOverriding(EClass cls) {
		Map<String, UserAttribute> map= new HashMap<String, UserAttribute>();
		for (UserAttribute att: cls2ext.get(cls)) map.put(att.getId(), att);
		for (EClass clz: cls.getEAllSuperTypes()) {
			List<UserAttribute> list= cls2ext.get(clz);
			if (list != null) {
				for (UserAttribute att: list) {
					if (map.containsKey(att.getId())) {
						throw new RuntimeException("Id "+att.getId()+ " is already defined for super-class "+clz.getName()); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			}
		}
	}

	
	/**
	 * Equality and hash depend only on id and EClass, so label, type, file and flags may differ
	 * between equal instances.
	 */
	public static class UserAttribute {
		protected EClass eClass;
		protected final String id;
		protected String label;
		protected Class<?> type;
		protected IFile file;
		/**
		 * A new attribute is not removable and is visible until set otherwise.
		 */
		protected boolean isRemovable = false;
		protected boolean isVisible = true;
		
		protected String[] enumLitterals;
		
		/**
		 * setType validates the type and throws for unsupported ones; the label starts out equal
		 * to the id.
		 */
		public UserAttribute(EClass baseType, String id, Class<?> type) {
			this.eClass= baseType;
			this.id= id;
			setType(type);
			setLabel(id);
		}
		public UserAttribute setRemovable(boolean isRemovable) { this.isRemovable=isRemovable; return this;}
		public boolean isRemovable() { return isRemovable; }
		public UserAttribute setVisible(boolean isVisible) { this.isVisible= isVisible; return this;}
		public boolean isVisible() { return isVisible; }
		public UserAttribute setFile(IFile file) {
			this.file= file;
			return this;
		}
		public IFile getFile() {
			return file;
		}
		@Override
		public boolean equals(Object obj) {
			if (obj instanceof UserAttribute) {
				return Util.eq(getId(), ((UserAttribute) obj).getId(), getEClass(), ((UserAttribute) obj).getEClass());
			}
			return false;
		}
		@Override
		public int hashCode() {
			return Util.hash(getId(), getEClass());
		}
		public EClass getEClass() {
			return eClass;
		}
		public UserAttribute setLabel(String label) {
			this.label = label;
			return this;
		}
		/**
		 * Accepts only Boolean, Integer, Double, String, Enum or a class whose name starts with
		 * autosar; anything else throws.
		 */
		public UserAttribute setType(Class<?> type) {
			this.type = type;
			if (!isAutosarType() 
					&& !isBooleanType() 
					&& !isIntegerType() 
					&& !isRealType()
					&& !isStringType()
					&& !isEnumType()
			) 
				throw new RuntimeException("Invalid type: "+type.getSimpleName()); //$NON-NLS-1$
			return this;
		}
		public String getId() {
			return id;
		}
		public String getLabel() {
			return label;
		}
		public Class<?> getType() {
			return type;
		}
		/** 
		 * @return true for all classes whose name starts with autosar
		 */
		public boolean isAutosarType() {
			return type.getName().startsWith("autosar"); //$NON-NLS-1$
		}
		/** 
		 * @return true for Boolean.class
		 */
		public boolean isBooleanType() {
			if (type == Boolean.class) return true;
			return false;
		}
		/** 
		 * @return true for Integer.class
		 */
		public boolean isIntegerType() {
			if (type == Integer.class) return true;
			return false;
		}
		/** 
		 * @return true for Double.class
		 */
		public boolean isRealType() {
			if (type == Double.class) return true;
			return false;
		}
		/** 
		 * @return true for String.class
		 */
		public boolean isStringType() {
			if (type == String.class) return true;
			return false;
		}
		/** 
		 * @return true for Enum.class
		 */
		public boolean isEnumType() {
			if (type == Enum.class) return true;
			return false;
		}

		/**
		 * Return Enumeration values.
		 * @return an array of string or null if no enumeration were set.
		 */
		public String[] getEnumLitterals() {
			return enumLitterals;
		}

		/**
		 * Set Enumeration litterals.
		 * @param litterals null or enumeration values
		 */
		public void setEnumLitterals(String... litterals) {
			this.enumLitterals= litterals;
		}

		@Override
		public String toString() {
			// Gives e.g. 'myFlag(My flag, Boolean)'.
			return id+"("+getLabel()+", "+getType().getSimpleName()+")" ; //$NON-NLS-1$ //$NON-NLS-2$
		}
		
	}
	
	/**
	 * Searches the release's package for an EClass named ReferenceValue and caches it; if several
	 * match the last wins, and if none does null is returned and the search repeats on the next
	 * call.
	 */
	protected EClass getReferenceValueCls() {
		if (referenceValueCls == null) {
			for (EClassifier cls: autosarRelease.getEPackage().getEClassifiers()) {
				if (cls instanceof EClass) 
					if (cls.getName().equals("ReferenceValue")) //$NON-NLS-1$
						referenceValueCls= (EClass) cls;
			}
		}
		return referenceValueCls;
	}

	public GReferenceValue createReferenceValue() {
		EClass rv_cls= getReferenceValueCls();
		// Returns null when the release has no such class or the created object is not a
		// GReferenceValue.
		EObject obj= rv_cls == null ? null : autosarRelease.getEFactory().create(rv_cls);
		return (obj instanceof GReferenceValue) ? (GReferenceValue) obj : null;
	}
	
}
