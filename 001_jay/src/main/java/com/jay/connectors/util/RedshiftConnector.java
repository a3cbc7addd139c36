/*
 * Opens a JDBC connection to a Redshift database using fixed credentials and a URL taken from the
 * redshift.url system property or a built-in default.
 */
package com.jay.connectors.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

public class RedshiftConnector {
	
	final static String dbURL = System.getProperty("redshift.url", "jdbc:redshift://cluster.example:5439/datahub");

	final static String MasterUsername = "dbuser";
    final static String MasterUserPassword = "<PASSWORD>";
    
    public Connection getConnection() {
    	Connection conn = null;
        try
        {
        	Class.forName("com.amazon.redshift.jdbc41.Driver");
         
            // Open a connection and define properties.
            System.out.println("Connecting to database...");
            Properties props = new Properties();
 
            props.setProperty("user", MasterUsername);
            props.setProperty("password", MasterUserPassword);
            conn = DriverManager.getConnection(dbURL, props);

        } catch(Exception ex) {
            // Any failure, from driver loading to login, is only printed, so callers receive a
            // null Connection instead of an exception.
            ex.printStackTrace();
        } 
		return conn;
    }
}
