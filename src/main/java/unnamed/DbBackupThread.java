/*
 * Copies the named app database into a file inside a backup directory. DbCopyThread performs the
 * copy, and this class only chooses its source and target files in prepare.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class DbBackupThread extends DbCopyThread {
	
	private String dbName;
	private String backupDir;
	private String backupFileName;
	private Context context;
	
	public DbBackupThread(Context context, String dbName, String backupDir, String backupFileName) {
		this.dbName = dbName;
		this.backupDir = backupDir;
		this.backupFileName = backupFileName;
        this.context = context;
	}
	
	@Override
	protected boolean prepare() {
		File bakDirFile = new File(backupDir);
		// When the directory is missing and cannot be created, prepare fails, so run reports
		// failure without copying.
		if(!bakDirFile.exists() && !bakDirFile.mkdirs()) {
			Log.e("LabelsProvider", "can't create bookmark backup dir: " + backupDir);
			return false;
		}
		// The path is built by plain concatenation, so backupDir must end with a separator.
		targetFile = new File(backupDir + backupFileName);
		sourceFile = context.getDatabasePath(dbName);
        // The context is no longer needed once the database path has been resolved.
        this.context = null;
		return super.prepare();
	}
	
}
