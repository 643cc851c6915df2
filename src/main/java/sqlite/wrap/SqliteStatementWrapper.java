/*
 * Extends the program adapter with the statement calls of SupportSQLiteStatement, forwarding them
 * to a platform SQLiteStatement. The same object goes up as the program delegate and is kept here
 * under its statement type, so bindings made through the parent apply to the statement that runs.
 */
package sqlite.wrap;

import android.database.sqlite.SQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

public class SqliteStatementWrapper extends SqliteProgramWrapper implements SupportSQLiteStatement {

	public final SQLiteStatement mStatementDelegate;

	public SqliteStatementWrapper(SQLiteStatement delegate) {
		super(delegate);
		this.mStatementDelegate = delegate;
	}

	@Override
	public void execute() {
		this.mStatementDelegate.execute();
	}

	@Override
	public int executeUpdateDelete() {
		// Returns the number of rows changed.
		return this.mStatementDelegate.executeUpdateDelete();
	}

	@Override
	public long executeInsert() {
		// Returns the new row's ID, or -1 if the insert failed.
		return this.mStatementDelegate.executeInsert();
	}

	@Override
	public long simpleQueryForLong() {
		// Reads the first column of the first row; with no rows, the platform throws
		// SQLiteDoneException.
		return this.mStatementDelegate.simpleQueryForLong();
	}

	@Override
	public String simpleQueryForString() {
		return this.mStatementDelegate.simpleQueryForString();
	}
}
