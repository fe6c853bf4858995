/*
 * Empty base type for request objects; it declares no fields or methods.
 */
package com.lanverix.commonlib.http;

public class EvBaseRequest {
}
