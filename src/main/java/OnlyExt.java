/*
 * Filename filter that accepts names ending with a dot plus the given extension, matched
 * case-sensitively.
 */
import java.io.File;
import java.io.FilenameFilter;

public class OnlyExt implements FilenameFilter {
	String ext;
	public OnlyExt(String ext) {
		this.ext = "." + ext;
	}
	public boolean accept(File dir, String name) {
		return name.endsWith(ext);
	}
}
