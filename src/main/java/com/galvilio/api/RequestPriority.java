package com.galvilio.api;

import com.galvilio.util.Rank;

/**
 * Provides a rank and priority to the api request.
 */
public class RequestPriority extends Rank {

    /**
      * While a request with this priority is queued or running, further
        * requests for the same url are dropped.
        */
    public static final RequestPriority HIGH = new RequestPriority(0);

    public static final RequestPriority NORMAL = new RequestPriority(1);

    public static final RequestPriority LOW = new RequestPriority(2);

    public static final RequestPriority BACKGROUND = new RequestPriority(3);

    private RequestPriority(int value) {
        super(value);
    }

}
