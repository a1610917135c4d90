package cn.lordevia.offprint.util;

/**
 * Declares no members, so an instance carries no state.
 */
class UnusedStub {
}
