package com.galvilio.lib.json.core.model;

/** Thrown when JSON text cannot be parsed or a value is missing or of the wrong type. */
public class JsonException extends Exception
{
    private static final long serialVersionUID = 1L;

    public JsonException(String message)
    {
        super(message);
    }

    public JsonException(Exception cause)
    {
        super(cause.getMessage(), cause);
    }
}
