/*
 * Declares an empty package-private class with no members.
 */
package com.dranelio.iphonelaunche.applethemer.data;

class Placeholder {
}
