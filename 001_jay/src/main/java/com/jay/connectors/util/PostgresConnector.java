/*
 * Opens a JDBC connection to the PostgreSQL database named by the postgres.url system property,
 * logging in with fixed credentials.
 */
package com.jay.connectors.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

public class PostgresConnector {
	
	/**
	 * Read once at class load, so setting postgres.url later has no effect; unset, it points at
	 * datahub on localhost.
	 */
	final static String dbURL = System.getProperty("postgres.url", "jdbc:postgresql://localhost:5432/datahub");

	final static String MasterUsername = "dbuser";
    final static String MasterUserPassword = "<PASSWORD>";
    
    public Connection getConnection() {
    	Connection conn = null;
        try
        {
        	Class.forName("org.postgresql.Driver");
         
            // Open a connection and define properties.
            System.out.println("Connecting to database...");
            Properties props = new Properties();
 
            props.setProperty("user", MasterUsername);
            props.setProperty("password", MasterUserPassword);
            conn = DriverManager.getConnection(dbURL, props);

        } catch(Exception ex) {
            // Any failure is printed and null is returned, so callers must check for null.
            ex.printStackTrace();
        } 
		return conn;
    }
}
