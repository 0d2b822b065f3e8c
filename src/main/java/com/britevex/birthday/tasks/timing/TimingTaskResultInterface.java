/*
 * Declares an interface with no members, so implementing it requires no methods.
 */
package com.britevex.birthday.tasks.timing;

public interface TimingTaskResultInterface {
}
