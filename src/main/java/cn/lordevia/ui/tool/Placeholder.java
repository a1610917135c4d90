/*
 * An empty package-private class that holds no state or behaviour.
 */
package cn.lordevia.ui.tool;

class Placeholder {}
