/*
 * Serializable Lombok record of one user image, with a portal flag and order index.
 */
package com.Telrinex.Ventoura.Entity;

import java.io.Serializable;

import lombok.Data;

@Data
public class ImageProfile implements Serializable {
    long id;
    long userId;
    boolean isPortal;
    String imageContent;
    int orderIndex;
}
