// Stand-in for the Facebook SDK 3 token cache; sessions here keep no token.
package com.facebook;

/**
 * Empty, unlike the SDK's class, which declares abstract load, save and clear.
 */
public abstract class TokenCachingStrategy {
}
