/*
 * Builds Derby embedded data sources for the OSGi JDBC data source factory service from properties
 * keyed "org.jdbc.url", "org.jdbc.user" and "org.jdbc.password". Each data source method creates a
 * fresh embedded instance and hands it to setUp, which derives the database name from the URL and
 * applies the credentials.
 */
package org.ow2.chameleon.derby;

import java.sql.Driver;
import java.util.Properties;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.DataSource;
import javax.sql.XADataSource;

import org.apache.derby.jdbc.EmbeddedConnectionPoolDataSource;
import org.apache.derby.jdbc.EmbeddedDataSource;
import org.apache.derby.jdbc.EmbeddedDriver;
import org.apache.derby.jdbc.EmbeddedXADataSource;
import org.osgi.service.jdbc.DataSourceFactory;

public class DerbyDataSourceFactory implements DataSourceFactory {

    /* (non-Javadoc)
     * @see org.osgi.service.jdbc.DataSourceFactory#createDataSource(java.util.Properties)
     */
    @Override
    public DataSource createDataSource(Properties props) {
        return setUp(new EmbeddedDataSource(), props);
    }

    @Override
    public ConnectionPoolDataSource createConnectionPoolDataSource(Properties props) {
        // Pooled and XA instances can go through setUp because they satisfy its EmbeddedDataSource
        // bound.
        return setUp(new EmbeddedConnectionPoolDataSource(), props);
    }

    @Override
    public XADataSource createXADataSource(Properties props) {
        return setUp(new EmbeddedXADataSource(), props);
    }

    @Override
    public Driver createDriver(Properties props) {
        // The properties are not read, so the driver comes back unconfigured.
        return new EmbeddedDriver();
    }

    /**
     * Set the data source up from the org.jdbc properties
     */
    private <T extends EmbeddedDataSource> T setUp(T dataSource, Properties props) {
        String url = (String)props.get("org.jdbc.url");
        String user = (String)props.get("org.jdbc.user");
        String pwd = (String)props.get("org.jdbc.password");
        String dataBaseName;

        // A null or whitespace-only url is rejected before the data source is set up.
        if ( url != null && !url.trim().equals("") ) {
            // Example: "jdbc:derby:memory:test" becomes "memory:test"; a URL without the prefix is
            // used unchanged.
            dataBaseName = url.replace("jdbc:derby:","");
        }
        else
            throw new IllegalArgumentException("url was null or blank");

        dataSource.setDatabaseName(dataBaseName);
        // An absent user or password key passes null through.
        dataSource.setUser(user);
        dataSource.setPassword(pwd);

        return dataSource;
    }
    
}
