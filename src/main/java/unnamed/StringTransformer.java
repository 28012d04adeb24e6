package unnamed;

// Function to transform a string
public interface StringTransformer {
    /**
     * Returns the transformed form of input; implementations decide how null is handled.
     */
    String transform(String input);
}
