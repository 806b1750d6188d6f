package com.melnelor.micro;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * Starts the client: its proxy controllers and the Feign clients they forward through.
 */
@SpringBootApplication
@EnableFeignClients
public class MicroClientApplication {

	public static void main(String[] args) {
		SpringApplication.run(MicroClientApplication.class, args);
	}
}
