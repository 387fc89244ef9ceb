package org.ow2.chameleon.database.connection;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Service handing out connections to a configured database
 */
public interface ConnectionFactory {

    /**
     * Open a connection to the database
     * @return the new connection
     */
    Connection createConnection() throws SQLException;
}
