/*
 * The builder only fills private fields that nothing here reads, so these texts never show, as the
 * payment screen here has no form.
 */
package com.braintreepayments.api.dropin;

import java.io.Serializable;

/**
 * STAND-IN for the Braintree drop-in payment screen (billing), written for running the app here:
 * only the members the app calls. It answers unpaid (cancelled) unless a test sets a nonce.
 */
public class Customization implements Serializable {
    private String primaryDescription;
    private String secondaryDescription;
    private String amount;
    private String submitButtonText;

    public static class CustomizationBuilder {
        private final Customization customization = new Customization();

        public CustomizationBuilder primaryDescription(String text) {
            customization.primaryDescription = text;
            return this;
        }

        public CustomizationBuilder secondaryDescription(String text) {
            customization.secondaryDescription = text;
            return this;
        }

        public CustomizationBuilder amount(String text) {
            customization.amount = text;
            return this;
        }

        public CustomizationBuilder submitButtonText(String text) {
            customization.submitButtonText = text;
            return this;
        }

        public Customization build() {
            return customization;
        }
    }
}
