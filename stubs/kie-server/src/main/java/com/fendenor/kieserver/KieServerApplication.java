package com.fendenor.kieserver;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.provisioning.InMemoryUserDetailsManager;

/**
 * The real KIE Server (kie-server-spring-boot-starter) that the tests and the example talk to; not
 * a replacement. One user, kieserver / kieserver1!, with role kie-server, over HTTP basic.
 */
@SpringBootApplication
public class KieServerApplication
{
    public static void main(String[] args)
    {
        SpringApplication.run(KieServerApplication.class, args);
    }

    /**
     * Named kieServerSecurity so that the starter's own default security backs off.
     */
    @Configuration("kieServerSecurity")
    public static class Security extends WebSecurityConfigurerAdapter
    {
        @Override
        protected void configure(HttpSecurity http) throws Exception
        {
            http.csrf().disable().authorizeRequests().anyRequest().authenticated().and().httpBasic();
        }

        @Bean
        public InMemoryUserDetailsManager users()
        {
            return (new InMemoryUserDetailsManager(User.withUsername("kieserver").password("{noop}kieserver1!").roles("kie-server").build()));
        }
    }
}
