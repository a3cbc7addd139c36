/*
 * Stand-in for Amazon's Redshift JDBC 4.1 driver, which can't be had here.
 * Redshift speaks PostgreSQL's protocol, so this driver takes jdbc:redshift: URLs
 * and hands each on to the PostgreSQL driver as the same URL behind jdbc:postgresql:.
 */
package com.amazon.redshift.jdbc41;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class Driver implements java.sql.Driver {

	static final String PREFIX = "jdbc:redshift:";

	static {
		try {
			DriverManager.registerDriver(new Driver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private final java.sql.Driver postgres = new org.postgresql.Driver();

	private String postgresUrl(String url) {
		return "jdbc:postgresql:" + url.substring(PREFIX.length());
	}

	public Connection connect(String url, Properties info) throws SQLException {
		return acceptsURL(url) ? postgres.connect(postgresUrl(url), info) : null;
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
		return postgres.getPropertyInfo(postgresUrl(url), info);
	}

	public int getMajorVersion() {
		return 4;
	}

	public int getMinorVersion() {
		return 1;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
