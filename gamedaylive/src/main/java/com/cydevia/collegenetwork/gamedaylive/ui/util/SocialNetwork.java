/*
 * The three social networks, as enum constants in declaration order.
 */
package com.cydevia.collegenetwork.gamedaylive.ui.util;

public enum SocialNetwork {
    Twitter,
    Facebook,
    Instagram
}
