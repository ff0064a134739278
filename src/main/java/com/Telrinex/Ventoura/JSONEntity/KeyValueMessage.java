/*
 * Generic key-value pair whose accessors, equality and toString come from Lombok @Data.
 */
package com.Telrinex.Ventoura.JSONEntity;

import lombok.Data;

@Data
public class KeyValueMessage<K,M> {
    K key;
    M value;
}
