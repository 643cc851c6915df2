/*
 * Adapts a platform SQLiteProgram to the androidx SupportSQLiteProgram interface, passing each
 * bind, clear and close call straight to the wrapped program. Bind indexes follow SQLite
 * numbering, which starts at 1. The statement subclass shares the same delegate and adds the
 * execution calls.
 */
package sqlite.wrap;

import android.database.sqlite.SQLiteProgram;

import androidx.sqlite.db.SupportSQLiteProgram;

public class SqliteProgramWrapper implements SupportSQLiteProgram {

	public final SQLiteProgram mDelegate;

	public SqliteProgramWrapper(SQLiteProgram delegate) {
		this.mDelegate = delegate;
	}

	@Override
	public void bindBlob(int index, byte[] value) {
		// The platform bindBlob and bindString throw IllegalArgumentException for a null value, so
		// nulls must go through bindNull.
		this.mDelegate.bindBlob(index, value);
	}

	@Override
	public void bindDouble(int index, double value) {
		this.mDelegate.bindDouble(index, value);
	}

	@Override
	public void bindLong(int index, long value) {
		this.mDelegate.bindLong(index, value);
	}

	@Override
	public void bindNull(int index) {
		this.mDelegate.bindNull(index);
	}

	@Override
	public void bindString(int index, String value) {
		this.mDelegate.bindString(index, value);
	}

	@Override
	public void clearBindings() {
		this.mDelegate.clearBindings();
	}

	@Override
	public void close() {
		this.mDelegate.close();
	}
}
