package stub.dsql;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Stand-in for dist-micro-dsql: starts the three groups on port 8081 under /dist-micro-dsql.
 */
@SpringBootApplication
public class DsqlStubApplication {

	public static void main(String[] args) {
		SpringApplication.run(DsqlStubApplication.class, args);
	}

	/** The procedure of the seeded configs (H2 alias raise_price): raises every price by pct percent. */
	public static int raisePrice(Connection connection, BigDecimal pct) throws SQLException {
		try (PreparedStatement statement = connection.prepareStatement("update product set price = price * (100 + ?) / 100")) {
			statement.setBigDecimal(1, pct);
			return statement.executeUpdate();
		}
	}
}
