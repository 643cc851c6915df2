package sqlite.wrap;

import android.database.sqlite.SQLiteProgram;

import n1.d_2;

/**
 * Forwards each bind call to the wrapped SQLiteProgram. Bind indexes start at 1, as in SQLite.
 */
public class SqliteProgramWrapper implements d_2 {

	public final SQLiteProgram mDelegate;

	public SqliteProgramWrapper(SQLiteProgram delegate) {
		this.mDelegate = delegate;
	}

	@Override
	public void R(int index, byte[] value) {
		this.mDelegate.bindBlob(index, value);
	}

	@Override
	public void b(int index, double value) {
		this.mDelegate.bindDouble(index, value);
	}

	@Override
	public void O(int index, long value) {
		this.mDelegate.bindLong(index, value);
	}

	@Override
	public void W(int index) {
		// Binds SQL NULL at the given index.
		this.mDelegate.bindNull(index);
	}

	@Override
	public void w(int index, String value) {
		this.mDelegate.bindString(index, value);
	}

	@Override
	public void close() {
		this.mDelegate.close();
	}
}
