package com.jalvador.event;

/**
 * Posted when the lookup of the API domain has finished.
 */
public class ParseDomainEvent {

    /**
     * false when the lookup failed.
     */
    public boolean success;

    public ParseDomainEvent(boolean success) {
        this.success = success;
    }
}
