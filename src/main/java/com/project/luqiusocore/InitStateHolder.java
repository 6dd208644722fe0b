/*
 * Empty marker interface with no members to implement.
 */
package com.project.luqiusocore;

public interface InitStateHolder {
}
