/*
 * Stand-in for the host IDE's workspace: a directory opened as the workspace
 * root, each sub-directory a project. IProject, IFolder and IFile handles are
 * java.lang.reflect.Proxy objects serving the members that the plug-in calls;
 * any other member throws UnsupportedOperationException.
 */
package workspace;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

/**
 * The workspace: one root directory and one handle object per path.
 */
public class Workspace {
	private static File root;
	private static final Map<File, IResource> handles = new HashMap<File, IResource>();

	/** Opens dir as the workspace root; handles of the former root are dropped. */
	public static synchronized void open(File dir) throws IOException {
		root = dir.getCanonicalFile();
		handles.clear();
	}

	/** @return The root directory of the open workspace. */
	public static File getRoot() {
		return root;
	}

	/** @return The handle of the project named name. */
	public static IProject getProject(String name) {
		return (IProject) handle(new File(root, name));
	}

	/**
	 * @param fullPath	Workspace path such as /P1/folder/model.xmi
	 * @return The handle of that existing resource, or null.
	 */
	public static IResource findMember(String fullPath) {
		File f = new File(root, fullPath);
		return f.exists() && !f.equals(root) ? handle(f) : null;
	}

	/** @return The file handle of a file below the root, or null. */
	public static IFile getFile(File file) {
		IResource r = handle(file.getAbsoluteFile());
		return r instanceof IFile ? (IFile) r : null;
	}

	/** @return The directory or file that a handle stands for. */
	public static File toFile(IResource r) {
		return ((Handler) Proxy.getInvocationHandler(r)).file;
	}

	static synchronized IResource handle(File file) {
		File parent = file.getParentFile();
		if (parent == null || !file.getPath().startsWith(root.getPath() + File.separator)) {
			return null;
		}
		IResource r = handles.get(file);
		if (r == null) {
			Class<?> type = parent.equals(root) ? IProject.class : file.isDirectory() ? IFolder.class : IFile.class;
			r = (IResource) Proxy.newProxyInstance(Workspace.class.getClassLoader(), new Class<?>[] { type }, new Handler(file));
			handles.put(file, r);
		}
		return r;
	}

	private static class Handler implements InvocationHandler {
		final File file;

		Handler(File file) {
			this.file = file;
		}

		@Override
		public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
			String name = file.getName();
			switch (m.getName() + (args == null ? 0 : args.length)) {
			case "equals1":
				return proxy == args[0];
			case "hashCode0":
				return System.identityHashCode(proxy);
			case "toString0":
			case "getFullPath0":
				Path path = new Path(file.getPath().substring(root.getPath().length()));
				return m.getName().equals("toString") ? path.toString() : path;
			case "getName0":
				return name;
			case "getFileExtension0":
				int dot = name.lastIndexOf('.');
				return dot < 0 ? null : name.substring(dot + 1);
			case "getProject0":
				File p = file;
				while (!p.getParentFile().equals(root)) p = p.getParentFile();
				return handle(p);
			case "exists0":
			case "isAccessible0":
				return file.exists();
			// Any name that begins with a dot counts as hidden here; in Eclipse a resource is
			// hidden only once setHidden(true) marks it, so .project reports false there.
			case "isHidden0":
				return name.startsWith(".");
			case "isReadOnly0":
				return !Files.getPosixFilePermissions(file.toPath()).contains(PosixFilePermission.OWNER_WRITE);
			// Every file reports UTF-8 here, unlike Eclipse, which works out the charset from the
			// file's content and from project or workspace settings.
			case "getCharset0":
				return "UTF-8";
			case "getFile1":
				return handle(new File(file, (String) args[0]));
			case "members0":
				File[] children = file.listFiles();
				if (children == null) throw failure("Not accessible: " + file);
				Arrays.sort(children);
				List<IResource> list = new ArrayList<IResource>();
				for (File c : children) list.add(handle(c));
				return list.toArray(new IResource[list.size()]);
			case "getReferencedProjects0":
				List<IProject> refs = new ArrayList<IProject>();
				File description = new File(file, ".project");
				if (description.isFile()) {
					String text = new String(Files.readAllBytes(description.toPath()), "UTF-8");
					Matcher projects = Pattern.compile("<projects>(.*?)</projects>", Pattern.DOTALL).matcher(text);
					Matcher project = Pattern.compile("<project>\\s*(.*?)\\s*</project>").matcher(projects.find() ? projects.group(1) : "");
					while (project.find()) refs.add(getProject(project.group(1)));
				}
				return refs.toArray(new IProject[refs.size()]);
			case "getContents0":
				try {
					return Files.newInputStream(file.toPath());
				} catch (IOException e) {
					throw failure(e.toString());
				}
			// create overwrites an existing file here and ignores its force and monitor arguments;
			// Eclipse's IFile.create fails with a CoreException when the file already exists.
			case "create3":
			case "setContents4":
				try (InputStream in = (InputStream) args[0]) {
					Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				} catch (IOException e) {
					throw failure(e.toString());
				}
				return null;
			default:
				throw new UnsupportedOperationException(m.toString());
			}
		}
	}

	static CoreException failure(String message) {
		return new CoreException(new Status(IStatus.ERROR, "workspace", message));
	}
}
