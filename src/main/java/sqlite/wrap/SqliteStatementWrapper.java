package sqlite.wrap;

import android.database.sqlite.SQLiteStatement;

import n1.f_2;

public class SqliteStatementWrapper extends SqliteProgramWrapper implements f_2 {

	public final SQLiteStatement mStatementDelegate;

	public SqliteStatementWrapper(SQLiteStatement delegate) {
		super(delegate);
		this.mStatementDelegate = delegate;
	}

	@Override
	public int D() {
		// Returns the number of rows changed by the statement.
		return this.mStatementDelegate.executeUpdateDelete();
	}

	@Override
	public long L() {
		// Returns the new row ID, or -1 if the insert failed.
		return this.mStatementDelegate.executeInsert();
	}
}
