package com.quadevan.moviebox.pojo;

/**
 * A Hollywood trailer: the same fields as TrailerData.
 */
public class TrailerHollywoodData extends TrailerData {
}
