/*
 * Declares an empty package-private class that has no fields or methods.
 */
package cn.lordevia.offprint.adapter;

class Placeholder {
}
