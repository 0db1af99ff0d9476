/*
 * Declares an empty public class that has no members.
 */
package com.soltetra.anychat;

public class AnychatErrorCode  {
}
