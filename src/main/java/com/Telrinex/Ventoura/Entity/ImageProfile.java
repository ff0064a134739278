package com.Telrinex.Ventoura.Entity;

import lombok.Data;

/**
 * Because isPortal is a boolean starting with "is", Lombok generates isPortal() and setPortal().
 */
@Data
public class ImageProfile {
    long id;
    long userId;
    boolean isPortal;
    String imageContent;
    int orderIndex;
}
