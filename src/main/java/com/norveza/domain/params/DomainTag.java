/*
 * Empty marker interface with no methods or constants.
 */
package com.norveza.domain.params;

public interface DomainTag {
}
