package org.ow2.chameleon.derby;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.sql.DataSource;

import org.osgi.service.jdbc.DataSourceFactory;
import org.ow2.chameleon.database.connection.ConnectionFactory;

public class DerbyConnectionFactory implements ConnectionFactory {
    
    /**
    * The datasource created from the DatasourceFactory
    */
    private DataSource source;
    /**
     * The database's url
     */
    private String url;
    
    /**
     * The user
     */
    private String user;
    
    /**
     * The user's password
     */
    private String password;
    
    /**
     * Bind the data source factory to the connection factory
     * @param factory - factory for creating data sources
     */
    public synchronized void bindFactory(DataSourceFactory factory) throws SQLException {
        // Values are read from the fields at bind time, so later calls to setUser or setPassword
        // only take effect on the next bind.
        Properties props = new Properties();
        // Properties rejects null values, so url must be set before binding.
        props.put("org.jdbc.url", url);
        // User and password are optional and left out when null.
        if (user != null) { 
            props.put("org.jdbc.user", user); 
        } 
        if (password != null) { 
            props.put("org.jdbc.password", password); 
        }  
        source = factory.createDataSource(props); 
        
    }
    
    /**
     * Unbind the data source factory by setting the source to null
     */
    public synchronized void unbindFactory() {
        source = null;
    }
    
    /**
     * Setter for the database's user
     * @param user - user string
     */
    public void setUser (String user) {
        this.user = user;
    }
    
    /**
     * Setter for the database's user's password
     * @param pwd - password string
     */
    public void setPassword (String pwd) {
        this.password = pwd;
    }

    /* (non-Javadoc)
     * @see org.ow2.chameleon.database.connection.ConnectionFactory#createConnection()
     */
    @Override
    public Connection createConnection() throws SQLException {
        // Throws NullPointerException before the first bind or after unbind, because source is
        // null then.
        return source.getConnection(); 
    }
}
