/*
 * Package-private class with only an empty package-private constructor and no other members.
 */
package com.dranelio.iphonelaunche.applethemer;

class HelperStub {
    HelperStub() {
    }
}
