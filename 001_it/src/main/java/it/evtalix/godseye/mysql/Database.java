/*
 * Stores anticheat violations and punishments in MySQL over one JDBC connection opened in the
 * constructor from the plugin config's mysql keys. The constructor creates both tables and then
 * marks the object connected; on a missing driver or an SQL error it logs and leaves connected
 * false, and connection may then be null. Each insert uses a fresh prepared statement, and
 * getViolations reads a player's rows back into Violation objects.
 */
package it.evtalix.godseye.mysql;

import it.evtalix.godseye.GodsEyeSync;
import it.evtalix.godseye.model.Detection;
import it.evtalix.godseye.model.Violation;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Database
{
    /**
     * Shared by every insert and query; assigned once by the constructor.
     */
    private Connection connection;
    /**
     * Plain statement used only for the table-creation statements in setup.
     */
    private Statement statement;
    /**
     * Stays false unless the constructor got through connecting and setup.
     */
    private boolean connected;

    public Database(GodsEyeSync instance)
    {
        try
        {
            String host = instance.getConfig().getString("mysql.host");
            int port = instance.getConfig().getInt("mysql.port");
            String database = instance.getConfig().getString("mysql.database");
            String username = instance.getConfig().getString("mysql.username");
            String password = instance.getConfig().getString("mysql.password");
            Class.forName("com.mysql.jdbc.Driver");
            // The query string asks for Unicode, UTC server time and driver-level reconnect
            // attempts.
            connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database + "?useUnicode=true&useJDBCCompliantTimezoneShift=true&useLegacyDatetimeCode=false&serverTimezone=UTC&autoReconnect=true", username, password);
            statement = connection.createStatement();
            // Must come after the statement is created, since setup runs its updates through that
            // field.
            setup();
            // setup catches its own SQLException, so this becomes true even if table creation
            // failed.
            connected = true;
        } catch (ClassNotFoundException e)
        {
            connected = false;
            Bukkit.getLogger().log(Level.SEVERE,"Can't connect to MySQL database,database features are now disabled",e);
        } catch (SQLException e)
        {
            connected = false;
            Bukkit.getLogger().log(Level.SEVERE,"Can't connect to MySQL database,database features are now disabled",e);
        }
    }

    public void setup()
    {
        try
        {
            // IF NOT EXISTS lets setup run on every start without error; timestamp columns are
            // BIGINT because they hold epoch milliseconds.
            statement.executeUpdate("CREATE TABLE IF NOT EXISTS punishments (player VARCHAR(64),checkname VARCHAR(64),timestamp BIGINT);");
            // informations holds the detection string, limited to 255 characters by the column
            // width.
            statement.executeUpdate("CREATE TABLE IF NOT EXISTS violations (player VARCHAR(64),checkname VARCHAR(64),violations INT(11),informations VARCHAR(255),timestamp BIGINT);");
        } catch (SQLException e1)
        {
            e1.printStackTrace();
        }
    }

    public void addViolation(Player player, String check, int violations, String informations, long timestamp)
    {
        // try-with-resources closes the prepared statement after each insert; values are bound as
        // parameters rather than joined into the SQL.
        try (PreparedStatement statement = connection.prepareStatement("INSERT INTO violations (player,checkname,violations,informations,timestamp) VALUES (?,?,?,?,?);"))
        {
            statement.setString(1, player.getName());
            statement.setString(2,check);
            statement.setInt(3,violations);
            statement.setString(4,informations);
            statement.setLong(5,timestamp);
            statement.executeUpdate();
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    public void addPunishment(Player player, String check, long timestamp)
    {
        try (PreparedStatement statement = connection.prepareStatement("INSERT INTO punishments (player,checkname,timestamp) VALUES (?,?,?);"))
        {
            statement.setString(1, player.getName());
            statement.setString(2,check);
            statement.setLong(3,timestamp);
            statement.executeUpdate();
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty list when the player has no rows, the rows in database order otherwise, and
     * null when the query throws, so callers must handle null.
     */
    public List<Violation> getViolations(String playername)
    {
        try (PreparedStatement statement = connection.prepareStatement("SELECT * FROM violations WHERE player = ?"))
        {
            statement.setString(1, playername);
            ResultSet resultSet = statement.executeQuery();
            // Calling next here both tests for rows and moves onto the first one, which is why a
            // do-while follows.
            if(!resultSet.next())
            {
                return new ArrayList<>();
            }
            List<Violation> violations = new ArrayList<>();
            // the cursor already sits on the first row here
            do
            {
                String checkname = resultSet.getString("checkname");
                String detection = resultSet.getString("informations");
                int vls = resultSet.getInt("violations");
                long timestamp = resultSet.getLong("timestamp");
                // The informations text is wrapped in a new Detection, and checkname becomes the
                // Violation's sort key.
                violations.add(new Violation(checkname,new Detection(detection),vls,timestamp));
            } while(resultSet.next());
            return violations;

        } catch (SQLException e)
        {
            e.printStackTrace();
        }
        // Reached only after an SQLException was caught and printed.
        return null;
    }

    public Connection getConnection()
    {
        return connection;
    }

    public Statement getStatement()
    {
        return statement;
    }

    public boolean isConnected()
    {
        return connected;
    }

    public void setConnection(Connection connection)
    {
        this.connection = connection;
    }

    public void setStatement(Statement statement)
    {
        this.statement = statement;
    }

    public void setConnected(boolean connected)
    {
        this.connected = connected;
    }
}
