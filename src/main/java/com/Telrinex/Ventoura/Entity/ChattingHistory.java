/*
 * Serializable value object for one chat message between a user and a partner, each with an id and
 * a role; Lombok @Data generates getters, setters, equals, hashCode and toString from its instance
 * fields.
 */
package com.Telrinex.Ventoura.Entity;

import com.Telrinex.Ventoura.Enum.ImMessageDeliverStatus;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class ChattingHistory implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;

    private String messageId;

    private long userId;

    private long partnerId;

    private int userRole;

    private int partnerRole;

    private String messageContent;

    private Date dateTime;

    private ImMessageDeliverStatus deliverStatus;

    private boolean statusMessage;

    private boolean mine;

    /**
     * Lombok's generated equals also calls this check on the other object, so a message is equal
     * only to another ChattingHistory whose fields all match.
     */
    public boolean canEqual(Object o) {
        return o instanceof ChattingHistory;
    }
}
