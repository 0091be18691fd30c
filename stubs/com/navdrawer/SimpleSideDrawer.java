/*
 * Stand-in for the SimpleSideDrawer class of a side-drawer view library (com.navdrawer).
 * Plain stand-in written for this project: the app only declares fields of this type
 * (First_Frag_screen, SecondFragment) and never creates or calls one, so it holds nothing.
 */
package com.navdrawer;

public class SimpleSideDrawer {
}
