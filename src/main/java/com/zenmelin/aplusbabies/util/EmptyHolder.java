/*
 * Package-private class with no fields or methods; it holds no state.
 */
package com.zenmelin.aplusbabies.util;

class EmptyHolder {
}
