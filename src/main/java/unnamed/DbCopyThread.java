/*
 * Background thread that copies one file over another in a single channel transfer and offers
 * hooks to subclasses. run first calls prepare, and if that returns false it calls onFailure and
 * opens nothing. Otherwise it transfers the source into the target from offset zero and closes
 * whatever was opened. It then calls onSuccess or onFailure, depending on whether the transfer
 * completed. Subclasses that use the no-argument constructor must set sourceFile and targetFile
 * before, or inside, their prepare.
 */
package unnamed;

import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public abstract class DbCopyThread extends Thread {
	
	protected DbCopyThread() {}
	
	public DbCopyThread(String dbPath, String backupFilePath) {
		sourceFile = new File(dbPath);
		targetFile = new File(backupFilePath);
	}
	protected File sourceFile;
	protected File targetFile;
	
	/**
	 * <p>Derived classes can expect being able to create an input stream from 
	 * <i>sourceFile</i>, an output stream from <i>targetFile</i> if those are
	 * non-null.</p> 
	 * 
	 * 
	 * @return <b>true</b>, if it is safe to attempt the copy
	 */
	protected boolean prepare() {
		if (sourceFile == null || !sourceFile.exists() ||
				targetFile == null 
				) {
			return false;
		}
		// A missing target file is created here. An existing file that cannot be written is left
		// as it is, so its failure shows up when run opens the output stream.
		if (!targetFile.exists() || !targetFile.canWrite()) {
			try {
				targetFile.createNewFile();
			} catch (IOException e) {
				Log.e("LabelsProvider", "couldn't create backup file: " + targetFile.getAbsolutePath());
				return false;
			}
		}
		return true;
	}
	
	protected void onSuccess() {}
	
	protected void onFailure() {}
	
	
	@Override
	public void run() {
		if (!prepare()) {
			onFailure();
			return;
		}
		FileInputStream isStream = null;
		FileOutputStream osStream = null;
		FileChannel inCh = null;
		FileChannel outCh = null;
		boolean success = false;
		
		try {
			isStream = new FileInputStream(sourceFile);
			inCh = isStream.getChannel();
			osStream = new FileOutputStream(targetFile);
			outCh = osStream.getChannel();
			// Copies inCh.size() bytes to position 0 of the target. Opening the FileOutputStream
			// already truncated the target, so a larger old file leaves no trailing bytes.
			outCh.transferFrom(inCh, 0 , inCh.size());
			success = true;
			Log.d("LabelsProvider", "dbCopy successful");
		} catch (IOException e) {
			Log.e("LabelsProvider", "dbCopy exception: ", e);
		} catch (SQLiteException e) {
			Log.e("LabelsProvider", "dbCopy exception: ", e);
		} finally {
			// Closing a channel also closes the stream it came from, so a stream is closed
			// directly only when its channel was never obtained.
			if (outCh != null) {
				try {
					outCh.close();
				} catch (IOException e) {
					Log.e("LabelsProvider", "dbCopy exception: ", e);
				}
			} else if (osStream != null) {
				try {
					osStream.close();
				} catch (IOException e) {
					Log.e("LabelsProvider", "dbCopy exception: ", e);
				}
			}
			if (inCh != null) {
				try {
					inCh.close();
				} catch (IOException e) {
					Log.e("LabelsProvider", "dbCopy exception: ", e);
				}
			} else if (isStream != null) {
				try {
					isStream.close();
				} catch (IOException e) {
					Log.e("LabelsProvider", "dbCopy exception: ", e);
				}
			}
			
		}
		
		if (success) {
			onSuccess();
		} else {
			onFailure();
		}
	}

}
