/*
 * Stand-in for Umeng's social SDK (not served by any registry): a failed sign-in.
 */
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
