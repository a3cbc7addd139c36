/*
 * Copies every row of cbt_item_names from the Redshift connection into the same-named Postgres
 * table. Source rows are read by one query and queued on a single prepared insert, which is
 * executed and committed each time BATCHSIZE rows build up, with a final commit for the remainder.
 */
package com.jay.service;

import com.jay.connectors.util.PostgresConnector;
import com.jay.connectors.util.RedshiftConnector;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class CbtItemNamesMigration {
    RedshiftConnector rc=new RedshiftConnector();
    PostgresConnector pc=new PostgresConnector();
    int BATCHSIZE=100;
    int[] result;



  public void copyDataFromRedshift(){
      int count=0;
        try{
            Connection rcConn=rc.getConnection();
            Statement rcStmt=rcConn.createStatement();
            String rcSql="select item_key, item_name, last_modified_date, created_date from  cbt_item_names";

            Connection pcConn=pc.getConnection();
            // Autocommit is off so each batch lands as one transaction, and rows from batches
            // already committed stay in Postgres if a later batch fails.
            pcConn.setAutoCommit(false);

            String pcSql="INSERT INTO cbt_item_names (item_key, item_name, last_modified_date, created_date) VALUES (?, ?, ?, ?)";
            PreparedStatement pcStmt=pcConn.prepareStatement(pcSql);

            ResultSet rs=rcStmt.executeQuery(rcSql);
            while(rs.next()) {
                pcStmt.setString(1, rs.getString("item_key"));
                pcStmt.setString(2, rs.getString("item_name"));
                pcStmt.setDate(3, rs.getDate("last_modified_date"));
                pcStmt.setDate(4, rs.getDate("created_date"));
                pcStmt.addBatch();
                count++;
                if (count % BATCHSIZE == 0) {
                    result = pcStmt.executeBatch();
                    System.out.println(result);
                    pcConn.commit();
                    // Resetting count leaves it holding only the uncommitted rows: with 250 source
                    // rows, commits happen at 100 and 200, and the last 50 go through the flush
                    // below.
                    count=0;
                }
            }
            // flush the rows left over from the last partial batch
            if (count > 0) {
                result = pcStmt.executeBatch();
                pcConn.commit();
            }
        }catch(Exception  e){e.printStackTrace();}
    }
}
