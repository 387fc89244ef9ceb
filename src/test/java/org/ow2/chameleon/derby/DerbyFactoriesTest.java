/*
 * Tests that the Derby factories open databases as the configured user. The first test creates a
 * table and inserts one row through a plain data source. It then checks that its own connection, a
 * pooled connection and an XA connection built from the same properties all report user alice and
 * see that row. The other tests expect a blank URL to be refused, and check that the connection
 * factory connects as its injected user.
 */
package org.ow2.chameleon.derby;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.Test;

public class DerbyFactoriesTest {

    private final DerbyDataSourceFactory factory = new DerbyDataSourceFactory();

    private static Properties props(String url) {
        Properties props = new Properties();
        props.put("org.jdbc.url", url);
        props.put("org.jdbc.user", "alice");
        return props;
    }

    @Test
    public void dataSourcesOpenTheDatabaseAsTheUser() throws Exception {
        // The create=true attribute makes Derby create the in-memory database on first open, so
        // later connections with this URL reach it.
        Properties props = props("jdbc:derby:memory:dsf;create=true");
        Connection c = factory.createDataSource(props).getConnection();
        c.createStatement().execute("CREATE TABLE items (name VARCHAR(20))");
        PreparedStatement insert = c.prepareStatement("INSERT INTO items VALUES (?)");
        insert.setString(1, "a");
        insert.executeUpdate();
        // The other connections see the row only because JDBC connections auto-commit by default.
        for (Connection other : new Connection[] {c, factory.createConnectionPoolDataSource(props).getPooledConnection()
                .getConnection(), factory.createXADataSource(props).getXAConnection().getConnection()}) {
            assertEquals("alice", other.getMetaData().getUserName());
            ResultSet rs = other.createStatement().executeQuery("SELECT COUNT(*) FROM items");
            rs.next();
            assertEquals(1, rs.getInt(1));
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void blankUrlIsRefused() {
        // A single space is expected to count as blank.
        factory.createDataSource(props(" "));
    }

    @Test
    public void connectionFactoryOpensTheConfiguredDatabaseAsTheUser() throws Exception {
        DerbyConnectionFactory connections = new DerbyConnectionFactory();
        // iPOJO injects the url into the private field
        Field url = DerbyConnectionFactory.class.getDeclaredField("url");
        url.setAccessible(true);
        url.set(connections, "jdbc:derby:memory:cf;create=true");
        connections.setUser("bob");
        connections.bindFactory(factory);
        assertEquals("bob", connections.createConnection().getMetaData().getUserName());
    }
}
