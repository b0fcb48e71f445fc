package utils;

/**
 * A builder that ends in a ViewComposer.
 */
public interface ViewBuilder {

    ViewComposer build();
}
