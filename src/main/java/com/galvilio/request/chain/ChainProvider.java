/*
 * Factory that RequestChain calls to build a new link each time a registered step is run or
 * walked.
 */
package com.galvilio.request.chain;

public interface ChainProvider
{
    com.galvilio.request.chain.ChainLink createChain();
}
