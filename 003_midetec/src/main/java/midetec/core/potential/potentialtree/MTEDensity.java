package midetec.core.potential.potentialtree;

import java.util.ArrayList;

import midetec.core.assignment.Assignment;
import midetec.core.math.LinearFunction;
import midetec.core.variable.ContinuousVariable;
import midetec.core.variable.Variable;

/**
 * This class implements an MTE (Mixtures of Truncated Exponentials) density,
 * which is defined as: f(x)=k_0 + \sum_{i=1}^m k_i e^(a_i + \sum_{j=1}^d b_i^j
 * x_i)
 */
public class MTEDensity {

    /**
     * Independent term in the density.
     */
    private double independentTerm;

    /**
     * {@code ArrayList} that stored the factors of the exponentials of the MTE
     * densities.
     */
    private ArrayList<Double> factors;

    /**
     * {@code ArrayList} that stores the exponents of the MTE density. The
     * exponent are kept separated in order to facilitate the different
     * operations.
     */
    private ArrayList<LinearFunction> exponents;

    /**
     * Constructor of the MTEDensity class. By default the termIndependent of
     * the MTE density is 0.
     */
    public MTEDensity() {

        independentTerm = 0.0;

        // factors and exponents are parallel lists: index i of each together forms term i, so
        // every change must keep them the same length.
        factors = new ArrayList<Double>();

        exponents = new ArrayList<LinearFunction>();

    }

    /**
     * Constructor of the MTEDensity class.
     * 
     * @param value
     *            Value assigned to the independent term of the MTE density.
     */
    public MTEDensity(double value) {

        // A constant density: with no terms, evaluate returns this value for every assignment.
        independentTerm = value;

        factors = new ArrayList<Double>();

        exponents = new ArrayList<LinearFunction>();

    }

    /**
     * Constructor of the MTEDensity class.
     * 
     * @param independentTerm
     *            Value assigned to the independent term of the MTE density.
     * @param factors
     *            {@link ArrayList} which stores the factors of the exponentials
     *            of the MTE density.
     * @param exponents
     *            {@link ArrayList} which stores the exponents of the MTE
     *            density. The exponent are kept separated in order to
     *            facilitate the different operations.
     */
    public MTEDensity(double independentTerm, ArrayList<Double> factors, ArrayList<LinearFunction> exponents) {

        this.independentTerm = independentTerm;

        // Copies the lists but not their elements, so the LinearFunction objects are shared with
        // the caller. exponents must be at least as long as factors; extra exponents are ignored.
        this.factors = new ArrayList<Double>();

        this.exponents = new ArrayList<LinearFunction>();

        for (int i = 0; i < factors.size(); i++) {
            this.factors.add(factors.get(i));
            this.exponents.add(exponents.get(i));
        }

    }

    /**
     * Constructor of the MTEDensity class.
     * 
     * @param chain
     *            {@link String} from which that contins the initialization
     *            information of the MTEDensity.
     */
    public MTEDensity(String chain) {

        // fromString sets the fields only when parsing succeeds, so a string it rejects is
        // refused here.
        if (!fromString(chain)) {
            throw new IllegalArgumentException("Not an MTE density: " + chain);
        }

    }

    /**
     * Method that adds a term of an MTEDensity.
     * 
     * @param factor
     *            The factor of the new term.
     * @param exponent
     *            The exponent of the new term.
     */
    public void addTerm(Double factor, LinearFunction exponent) {

        // No merging happens here: equal exponents stay separate terms until simplify runs. The
        // exponent is stored without copying.
        factors.add(factor);
        exponents.add(exponent);

    }

    /**
     * Method that returns a clone of the MTE density.
     * 
     * @see java.lang.Object#clone()
     * 
     * @return A clon of the current MTE density.
     */
    public MTEDensity clone() {

        // Exponents are cloned so the copy's LinearFunction objects can change without touching
        // this density.
        MTEDensity clonedMTED = new MTEDensity(independentTerm);

        for (int i = 0; i < factors.size(); i++) {
            clonedMTED.addTerm(factors.get(i), exponents.get(i).clone());
        }

        return clonedMTED;

    }

    /**
     * Method that divides all terms of an MTE density by a constant.
     * 
     * @param value
     *            The {@code Double} value used to divide the MTE density.
     * @return An MTE density resulting of the division of the MTE by the value
     *         received as parameter.
     */
    public MTEDensity div(Double value) {

        MTEDensity mted = clone();

        // Works on a clone, so this density is unchanged. Division follows double arithmetic, so
        // dividing by 0 gives infinite or NaN values, and a null value throws on unboxing.
        mted.independentTerm = mted.independentTerm / value;

        for (int i = 0; i < mted.factors.size(); i++) {
            mted.factors.set(i, mted.factors.get(i) / value);
        }

        return mted;

    }

    /**
     * Method that indicates whether this MTEDensity equals another MTEDensity.
     * 
     * @param mted
     *            The MTEDensity to check the equality of.
     * @return True if this MTEDensity is equal than mted.
     */
    public boolean equals(MTEDensity mted) {

        // The independent term is differing
        if (independentTerm != mted.independentTerm)
            return false;

        // The number of terms is different
        if (factors.size() != mted.factors.size())
            return false;

        // Terms are compared by position, so the same terms stored in a different order compare
        // unequal. This overloads Object.equals rather than overriding it, so collections do not
        // use it.
        for (int i = 0; i < factors.size(); i++) {
            // A different factor/combination of variables is found
            if (!factors.get(i).equals(mted.factors.get(i)) || !exponents.get(i).equals(mted.exponents.get(i)))
                return false;
        }

        // Identical MTE densities
        return true;
    }

    /**
     * Method that evaluates the MTE density on a specific {@link Assignment}.
     * 
     * @param conf
     *            The configuration used to the MTE density of.
     * @return The value of the MTE density in that configuration.
     */
    public double evaluate(Assignment<Variable> conf) {

        // Example: independent term 0.5 and one term with factor 2 whose exponent evaluates to 0
        // gives 0.5 + 2 * e^0 = 2.5.
        double result = independentTerm;

        for (int i = 0; i < factors.size(); i++) {
            result += factors.get(i) * Math.exp(exponents.get(i).evaluate(conf));
        }

        return result;

    }

    /**
     * Method that reads an MTE density from a {@link String}.
     * 
     * @param chain
     *            The {@code String} from which the MTE density is read.
     * @return True if the MTE density was read successfully.
     */
    public boolean fromString(String chain) {

        // Flags
        boolean Eflag = false;
        // Eflag is set once an E has been read in the current number. multFlag is set after a '*'
        // in an exponent until its variable is read.
        boolean multFlag = false;

        // Variables used in the building of the distributions
        char c = 0;
        // In the first pass this holds the text of the token being read; in the second pass it
        // holds a number still waiting for its variable or exponential.
        String value = "";
        // Sign for the next number or variable. It is prefixed as text before parsing, so '-' with
        // "2.5" gives -2.5.
        char sign = '+';
        // Count of '(' not yet closed.
        int pars = 0;

        // State of the fromString processing
        int state = 0;
        // State 2 uses this to tell whether a sign starts a term (coming from state 1) or an
        // exponent (coming from state 6).
        int lastState = 0;

        // Stores a tokenized chain
        ArrayList<ArrayList<String>> tokens = new ArrayList<ArrayList<String>>();

        // Creates a caching structure for the MTE density
        MTEDensity mted = new MTEDensity();

        // First token and operations with tokens
        String firstToken = "";

        // First pass: splits the string into tokens, each a two-element list [type, text], with
        // type opsign, opmult, openpar, closepar, exp, var or num.
        while (chain.length() > 0) {

            // Reads the next character to the string
            c = chain.charAt(0);
            chain = chain.substring(1);

            // Adds the character to the current value
            value += c;

            // States: 0 between tokens, 1 after 'e', 2 after "ex", 3 in a variable name, 4 in
            // integer digits, 5 just after '.', 6 in decimal digits, -1 error.
            switch (state) {

            case 0: {

                // Operation signs
                if ((c == '+') || (c == '-')) {
                    // Signs are always separate tokens, so a number never carries its own sign;
                    // the second pass attaches it.
                    tokens.add(new ArrayList<String>());
                    tokens.get(tokens.size() - 1).add("opsign");
                    tokens.get(tokens.size() - 1).add(String.valueOf(c));
                    value = "";
                    break;
                }

                // Multiplication
                if (c == '*') {
                    tokens.add(new ArrayList<String>());
                    tokens.get(tokens.size() - 1).add("opmult");
                    tokens.get(tokens.size() - 1).add(String.valueOf(c));
                    value = "";
                    break;
                }

                // Open parenthesis
                if (c == '(') {
                    tokens.add(new ArrayList<String>());
                    tokens.get(tokens.size() - 1).add("openpar");
                    tokens.get(tokens.size() - 1).add(String.valueOf(c));
                    value = "";
                    break;
                }

                // Close parenthesis
                if (c == ')') {
                    tokens.add(new ArrayList<String>());
                    tokens.get(tokens.size() - 1).add("closepar");
                    tokens.get(tokens.size() - 1).add(String.valueOf(c));
                    value = "";
                    break;
                }

                // Possible "exp" keyword
                if (c == 'e') {
                    // Only lowercase e can start exp. An uppercase E starts a variable name here.
                    state = 1;
                    break;
                }

                // Possible variable
                if (Character.isLetter(c)) {
                    state = 3;
                    break;
                }

                // Possible number
                if (Character.isDigit(c)) {
                    // A number must start with a digit, so ".5" fails: '.' matches none of these
                    // branches.
                    state = 4;
                    break;
                }

                // Ignore blankspaces
                if (Character.isSpaceChar(c)) {
                    // isSpaceChar is false for tabs and newlines, so those characters make the
                    // parse fail.
                    value = "";
                    break;
                }

                // There is a parsing error
                state = -1;

                // State -1 is caught by the default branch on the next character, or by the final
                // switch if input ends; both return false.
                break;

            }// state 0

            case 1: {

                // Possible "exp" keyword
                if (c == 'x') {
                    state = 2;
                    break;
                }

                // Possible variable
                if (Character.isLetterOrDigit(c)) {
                    state = 3;
                    break;
                }

                // Not "exp" keyword: save character for next string

                // Updates information
                value = value.substring(0, value.length() - 1);
                // Pushes c back onto the input so state 0 reads it again as the start of the next
                // token. The lone "e" becomes a variable name.
                chain = c + chain;
                state = 0;

                // Adds token
                tokens.add(new ArrayList<String>());
                tokens.get(tokens.size() - 1).add("var");
                tokens.get(tokens.size() - 1).add(value);

                value = "";

                break;

            }// state 1

            case 2: {

                // Exp keyword found
                if (c == 'p') {
                    // exp is emitted as soon as 'p' arrives, so "expo" yields exp followed by the
                    // variable o.
                    tokens.add(new ArrayList<String>());
                    tokens.get(tokens.size() - 1).add("exp");
                    tokens.get(tokens.size() - 1).add(value);
                    value = "";
                    state = 0;
                    break;
                }

                // A letter or digit was found: it is a variable
                if (Character.isLetterOrDigit(c)) {
                    state = 3;
                    break;
                }

                // A variable of name like "exA" was found

                value = value.substring(0, value.length() - 1);
                chain = c + chain;
                state = 0;

                // Adds token
                tokens.add(new ArrayList<String>());
                tokens.get(tokens.size() - 1).add("var");
                tokens.get(tokens.size() - 1).add(value);

                value = "";

                break;

            }// state 2

            case 3: {

                // End of the variable name
                if (!Character.isLetterOrDigit(c)) {
                    // Save character for next string
                    value = value.substring(0, value.length() - 1);
                    // The character that ended the name is pushed back to start the next token.
                    chain = c + chain;
                    state = 0;

                    // Adds token
                    tokens.add(new ArrayList<String>());
                    tokens.get(tokens.size() - 1).add("var");
                    tokens.get(tokens.size() - 1).add(value);

                    value = "";

                    break;
                }
                break;
            }// state 3

            case 4: {

                // It is a float
                if (c == '.') {
                    state = 5;
                    break;
                }

                // Not a number (exception for scientific notation)
                if (!((Character.isDigit(c)) || ((c == '-') && (value.charAt(value.length() - 2)) == 'E'))) {

                    // Exit (flag for scientific notation)
                    if (Eflag || (c != 'E')) {

                        // Save character for next string
                        value = value.substring(0, value.length() - 1);
                        chain = c + chain;
                        state = 0;

                        // Adds token
                        tokens.add(new ArrayList<String>());
                        tokens.get(tokens.size() - 1).add("num");
                        tokens.get(tokens.size() - 1).add(value);

                        value = "";
                        Eflag = false;

                        break;

                    }

                    // Activates flag for scientific notation
                    if ((!Eflag) && (c == 'E')) {
                        // E is taken once per number, and a second E ends it. With the '-' check
                        // above, "2.5E-3" stays one num token.
                        Eflag = true;
                    }

                }

                break;
            }// state 4

            case 5: {

                // After the point, there has to be a number
                if (Character.isDigit(c)) {
                    // A '.' must be followed by at least one digit, so "3." or "3.x" make the
                    // whole parse fail.
                    state = 6;
                    break;
                }

                // Non-number -> parsing error
                return false;
            }// state 5

            case 6: {

                // Not a number (exception for scientific notation)
                if (!((Character.isDigit(c)) || ((c == '-') && (value.charAt(value.length() - 2)) == 'E'))) {

                    // Exit (flag for scientific notation)
                    if (Eflag || (c != 'E')) {

                        // Save character for next string
                        value = value.substring(0, value.length() - 1);
                        chain = c + chain;
                        state = 0;

                        // Adds token
                        tokens.add(new ArrayList<String>());
                        tokens.get(tokens.size() - 1).add("num");
                        tokens.get(tokens.size() - 1).add(value);

                        value = "";
                        Eflag = false;

                        break;

                    }

                    // Activates flag for scientific notation
                    if ((!Eflag) && (c == 'E')) {
                        Eflag = true;
                    }
                }
                break;
            }// state 6
            default: {
                return false;
            }

            }// end switch

        }// end while (given string)

        // After the input ends, a token still being read is emitted. Ending just after a '.'
        // (state 5) or in the error state fails.
        switch (state) {

        // Stored value -> variable
        case 1:
        case 2:
        case 3: {
            tokens.add(new ArrayList<String>());
            tokens.get(tokens.size() - 1).add("var");
            tokens.get(tokens.size() - 1).add(value);
            value = "";
            break;
        }
        // Stored value -> number
        case 4:
        case 6: {
            tokens.add(new ArrayList<String>());
            tokens.get(tokens.size() - 1).add("num");
            tokens.get(tokens.size() - 1).add(value);
            value = "";
            break;
        }
        case 0: {
            break;
        }

        // Invalid state: parsing error
        default:
            return false;
        }

        // (second) automata to rebuild the MTE density from the tokens
        state = 1;

        // Second pass: rebuilds the density into the scratch mted. For "2 + 3 exp(1.5 x)" the
        // states run 1,3,4 (2 becomes a constant),10,3,4 (factor 3),5,6,6,2,7,7 (exponent
        // 1.5x),8,8. A state set to -1 never consumes its token, so the next iteration reaches
        // default and returns false.
        while (tokens.size() > 0) {

            firstToken = tokens.get(0).get(0);

            switch (state) {

            // begin
            case 1:
                // optional opsign
                if (firstToken.equals("opsign")) {
                    // State 1 only routes; the sign or number is consumed by the next state.
                    state = 2;
                }
                // num
                else if (firstToken.equals("num")) {
                    state = 3;
                }

                // parsing error
                else {
                    state = -1;
                }
                lastState = 1;
                break;
            case 2:
                // optional sign number
                if (firstToken.equals("opsign")) {
                    sign = tokens.get(0).get(1).charAt(0);
                    tokens.remove(0);

                }
                // no operation sign in begin
                else {
                    sign = '+';
                }
                // After state 1 the sign belongs to a leading factor or constant; after state 6 it
                // belongs to the first variable term of an exponent.
                if (lastState == 1) {
                    state = 3;
                }
                // optional opsign
                else if (lastState == 6) {
                    state = 7;
                }
                // unexpected error
                else
                    state = -1;
                lastState = 2;
                break;

            case 3:
                // at least one number expected
                if (firstToken.equals("num")) {
                    value = tokens.get(0).get(1);
                    tokens.remove(0);
                    state = 4;
                }

                else if (firstToken.equals("exp")) {
                    // exp with no number in front gets factor 1 with the current sign, so "-
                    // exp(x)" has factor -1.0.
                    mted.factors.add(Double.valueOf(sign + "1.0"));
                    state = 5;
                }

                else {
                    state = -1;
                }
                lastState = 3;
                break;
            case 4:
                // opmult
                if (firstToken.equals("opmult")) {
                    // A number followed by * or exp is the factor of a new term.
                    mted.factors.add(Double.valueOf(sign + value));
                    tokens.remove(0);
                    state = 5;
                }

                // exp
                else if (firstToken.equals("exp")) {
                    mted.factors.add(Double.valueOf(sign + value));
                    state = 5;
                }

                // termIndependent value
                else {
                    // Any other following token makes the number a constant. Constants accumulate,
                    // so "1 + 2 + exp(x)" has independent term 3.
                    mted.independentTerm += Double.valueOf(sign + value);
                    state = 10;
                }
                value = "";
                lastState = 4;
                break;
            case 5:
                // exp
                if (firstToken.equals("exp")) {
                    tokens.remove(0);
                    state = 6;
                }

                else {
                    state = -1;
                }
                lastState = 5;
                break;
            case 6:
                // optional openpar
                if (firstToken.equals("openpar")) {
                    // exp must be followed by at least one '('; additional ones are only counted
                    // in pars.
                    pars++;
                    tokens.remove(0);
                }
                // no parenthesis opened: parsing error
                else if (pars <= 0) {
                    return false;
                }
                // beginning of the exponent expression
                else
                    state = 2;
                lastState = 6;
                break;
            case 7:
                // at least one number expected
                if (value.equals("")) {
                    // num
                    if (firstToken.equals("num")) {
                        value = tokens.get(0).get(1);
                        tokens.remove(0);
                    }
                    // var
                    else if (firstToken.equals("var")) {
                        // A variable with no number gets coefficient 1 with the current sign. The
                        // first variable term opens the LinearFunction that pairs with the factor
                        // added last.
                        ContinuousVariable var = new ContinuousVariable(tokens.get(0).get(1));
                        mted.exponents.add(new LinearFunction());
                        mted.exponents.get(mted.exponents.size() - 1).addTerm(var, Double.valueOf(sign + "1.0"));
                        multFlag = false;
                        tokens.remove(0);
                        state = 8;
                    } else
                        state = -1;
                }
                // opmult
                else if (!multFlag) {
                    // A number and a variable may be joined by * or just placed next to each
                    // other, so "1.5 * x" and "1.5 x" give the same term.
                    if (firstToken.equals("opmult")) {
                        multFlag = true;
                        tokens.remove(0);
                    }
                    // var
                    else if (firstToken.equals("var")) {
                        ContinuousVariable var = new ContinuousVariable(tokens.get(0).get(1));
                        mted.exponents.add(new LinearFunction());
                        mted.exponents.get(mted.exponents.size() - 1).addTerm(var, Double.valueOf(sign + value));
                        tokens.remove(0);
                        state = 8;
                        value = "";
                    } else
                        state = -1;
                }
                // combination of two variables * var
                else {
                    if (firstToken.equals("var")) {
                        ContinuousVariable var = new ContinuousVariable(tokens.get(0).get(1));
                        mted.exponents.add(new LinearFunction());
                        mted.exponents.get(mted.exponents.size() - 1).addTerm(var, Double.valueOf(sign + value));
                        multFlag = false;
                        tokens.remove(0);
                        state = 8;
                        value = "";
                    } else
                        state = -1;
                }
                lastState = 7;
                break;
            case 8:
                // opsign
                if (firstToken.equals("opsign")) {
                    // opsign necessify operator
                    if (pars > 0) {
                        // Inside parentheses a sign separates variable terms of one exponent.
                        // Outside them it is left for state 10, which starts the next density
                        // term.
                        sign = tokens.get(0).get(1).charAt(0);
                        tokens.remove(0);
                        state = 9;
                    }
                    // first operator in termIndependent
                    else
                        state = 10;
                }
                // closepar
                else {
                    sign = '+';

                    // Closing a parenthesis opened previously
                    if (firstToken.equals("closepar")) {
                        // pars cannot drop below zero; a ')' with nothing open fails.
                        if (pars > 0) {
                            pars--;
                            tokens.remove(0);
                        }
                        // Error: cannot close a parenthesis because none is open
                        else
                            state = -1;
                    } else
                        state = -1;
                }
                lastState = 8;
                break;
            case 9:
                // at least one number expected
                if (value.equals("")) {
                    // openpar
                    if (firstToken.equals("openpar")) {
                        pars++;
                        tokens.remove(0);
                    }
                    // num
                    else if (firstToken.equals("num")) {
                        value = tokens.get(0).get(1);
                        tokens.remove(0);
                    }
                    // var
                    else if (firstToken.equals("var")) {
                        ContinuousVariable var = new ContinuousVariable(tokens.get(0).get(1));
                        // Later terms of the same exponent are added to the last LinearFunction
                        // instead of opening a new one.
                        mted.exponents.get(mted.exponents.size() - 1).addTerm(var, Double.valueOf(sign + "1.0"));
                        multFlag = false;
                        tokens.remove(0);
                        state = 8;
                    } else
                        state = -1;
                }
                // opmult
                else if (!multFlag) {
                    if (firstToken.equals("opmult")) {
                        multFlag = true;
                        tokens.remove(0);
                    }
                    // var
                    else if (firstToken.equals("var")) {
                        ContinuousVariable var = new ContinuousVariable(tokens.get(0).get(1));
                        mted.exponents.get(mted.exponents.size() - 1).addTerm(var, Double.valueOf(sign + value));
                        multFlag = false;
                        tokens.remove(0);
                        state = 8;
                        value = "";
                    } else
                        state = -1;
                }
                // combination of two variables * var
                else {
                    if (firstToken.equals("var")) {
                        ContinuousVariable var = new ContinuousVariable(tokens.get(0).get(1));
                        mted.exponents.get(mted.exponents.size() - 1).addTerm(var, Double.valueOf(sign + value));
                        multFlag = false;
                        tokens.remove(0);
                        state = 8;
                        value = "";
                    } else
                        state = -1;
                }
                lastState = 9;
                break;
            case 10:
                // opsign or end of input (last state)
                if (firstToken.equals("opsign")) {
                    // After a constant, only a sign can follow, and it starts the next term.
                    sign = tokens.get(0).get(1).charAt(0);
                    tokens.remove(0);
                    state = 3;
                }

                else {
                    state = -1;
                }
                lastState = 10;
                break;

            // Invalid state: parsing error
            default:
                return false;
            }
        }

        // A number that ends the input is a constant, e.g. the whole of "0.1".
        if (state == 4) {
            mted.independentTerm += Double.valueOf(sign + value);
        }

        // The fields are replaced only here, so a failed parse leaves this density as it was.
        independentTerm = mted.independentTerm;
        factors = mted.factors;
        exponents = mted.exponents;

        return true;

    }

    /**
     * Method that returns the exponents of the MTE density.
     * 
     * @return The {@link ArrayList} with the exponents.
     */
    public ArrayList<LinearFunction> getExponents() {
        // Returns the live list, so changes alter this density and must keep it the same length as
        // factors.
        return exponents;
    }

    /**
     * Method that returns the factors of the exponentials in the MTE density.
     * 
     * @return The {@link ArrayList} with the factors.
     */
    public ArrayList<Double> getFactors() {
        // Returns the live list, so changes alter this density and must keep it the same length as
        // exponents.
        return factors;
    }

    /**
     * Method that obtains the independent term of the MTE density.
     * 
     * @return The value of the independent term.
     */
    public double getIndependentTerm() {
        return independentTerm;
    }

    /**
     * Method that calculates the integral of the current MTE density on a
     * specific interval and for a variable.
     * 
     * @param variable
     *            The variable of the integration.
     * @param start
     *            The beginning of the interval.
     * @param end
     *            The end of the interval.
     * @param simplify
     *            If 1, the resulting MTE is simplified.
     * @return A new MTE density that results from calculating the integral.
     */
    public MTEDensity integral(ContinuousVariable variable, double start, double end, int simplify) {

        // Creates a new MTE density
        MTEDensity integratedMTED = new MTEDensity();

        // Sets the independent term
        integratedMTED.independentTerm = independentTerm * (end - start);

        // Auxiliary variables to create the MTE
        double auxFactor;
        LinearFunction auxExponents;

        // For a term k e^(c x + r) the integral over [start, end] is (k / c)(e^(c end) - e^(c
        // start)) e^(r). The bounds go into the factor and x leaves the exponent, while the
        // independent term k0 becomes k0 (end - start).
        for (int i = 0; i < factors.size(); i++) {

            // Calculates the product of the factor e^(wx) multiplied by the
            // interval border
            if (exponents.get(i).getCoefficient(variable) != null) {

                // Example: factor 2, exponent 0.5x, interval [0, 2] gives 2 / 0.5 * (e^1 - e^0),
                // about 4 * 1.718 = 6.873. The exponent is left without variables, and simplify
                // folds such a term into the independent term.
                auxFactor = factors.get(i) / exponents.get(i).getCoefficient(variable);
                auxFactor *= Math.exp(exponents.get(i).getCoefficient(variable) * end)
                        - Math.exp(exponents.get(i).getCoefficient(variable) * start);

                // Cloned so removeCoefficient does not change this density's exponent.
                auxExponents = exponents.get(i).clone();
                auxExponents.removeCoefficient(variable);

                integratedMTED.addTerm(auxFactor, auxExponents);

            }
            // A term without the variable is constant over the interval, so its factor is
            // multiplied by the interval length
            else {
                integratedMTED.addTerm(factors.get(i) * (end - start), exponents.get(i).clone());
            }

        }

        // Simplifies the MTE density
        if (simplify == 1) {
            // Only the value 1 triggers simplification; any other value keeps the terms as built.
            integratedMTED.simplify();
        }
        return integratedMTED;

    }

    /**
     * Method that calculates the integral of the current MTE density on a
     * specific interval and for a variable. The resulting MTE is simplified.
     * 
     * @param variable
     *            The variable of the integration.
     * @param start
     *            The beginning of the interval.
     * @param end
     *            The end of the interval.
     * @return A new MTE density that results from calculating the integral.
     */
    public MTEDensity integral(ContinuousVariable variable, double start, double end) {
        return integral(variable, start, end, 1);
    }

    /**
     * Method that returns the current MTEDensity multiplied with another
     * MTEDensity.
     * 
     * @param mted
     *            The MTEDensity to be multiplied with.
     * @return An MTEDensity that contains the multiplication results.
     */
    public MTEDensity mult(MTEDensity mted) {

        MTEDensity resultMult = new MTEDensity();

        // (k0 + sum ki e^Li)(m0 + sum mj e^Mj) expands to k0 m0, k0 mj e^Mj, ki m0 e^Li and ki mj
        // e^(Li + Mj). Example: (1 + 2e^x)(3 + 4e^x) gives 3 + 4e^x + 6e^x + 8e^(x+x), and
        // simplify merges the two e^x terms into 10e^x.
        resultMult.independentTerm = independentTerm * mted.independentTerm;

        // Adds terms from the mted to result
        for (int i = 0; i < mted.factors.size(); i++) {
            resultMult.addTerm(mted.factors.get(i) * independentTerm, mted.exponents.get(i).clone());
        }

        // Adds terms from the current to result
        for (int i = 0; i < factors.size(); i++) {
            resultMult.addTerm(factors.get(i) * mted.independentTerm, exponents.get(i).clone());
        }

        // Adds new terms on the resulting MTEDensity
        for (int i = 0; i < factors.size(); i++) {
            for (int j = 0; j < mted.factors.size(); j++) {

                LinearFunction lf = exponents.get(i).clone();
                // The exponent of a cross term is the sum of the two exponents, since e^a * e^b =
                // e^(a + b).
                lf = lf.sum(mted.exponents.get(j));

                resultMult.addTerm(factors.get(i) * mted.factors.get(j), lf.clone());
            }
        }

        // Simplifies the current MTE to aggregate more than one term with the
        // same exponent to the same factor
        resultMult.simplify();

        return resultMult;

    }

    /**
     * Method that sets the factor of one of the exponentials of the MTE
     * density.
     * 
     * @param i
     *            The position of the term whose factor to update.
     * @param factor
     *            The new value of the factor.
     * @return true if the factor can be set.
     */
    public boolean setFactor(int i, Double factor) {

        // An index out of range returns false instead of throwing; the matching exponent is never
        // changed.
        if (i < 0 || i >= factors.size())
            return false;

        factors.set(i, factor);
        return true;

    }

    /**
     * Method that sets the independent term of the current MTE density.
     * 
     * @param term
     *            The new independent term to be used.
     */
    public void setIndependentTerm(double term) {
        independentTerm = term;
    }

    /**
     * Method that simplifies the current MTE density. This method adds the
     * terms that have the same exponent. Moreover, it also removes the terms
     * corresponding to factors equivalent to zero.
     * 
     */
    public void simplify() {

        // Eliminates null sumands and add independent terms in the exponents
        for (int i = 0; i < factors.size(); i++) {

            // Eliminates null sumands
            if (factors.get(i) == 0) {
                // Removing at i shifts later terms down, so i steps back to examine the term that
                // moved into i. The == 0 test also matches -0.0.
                factors.remove(i);
                exponents.remove(i);
                i -= 1;
            }

            // Converts an exponential term into a independent term if the
            // exponent has coefficient zero
            else {
                exponents.get(i).simplify();
                // An exponent left without variables contributes its factor to the independent
                // term.
                if (exponents.get(i).getVariables().size() == 0) {
                    independentTerm += factors.get(i);
                    factors.remove(i);
                    exponents.remove(i);
                    i -= 1;
                }
            }

        }

        // Adds up the factors of the terms that have the same variables if
        // these combinations have the same exponent
        for (int i = 0; i < exponents.size() - 1; i++) {
            // Equal exponents are merged pairwise: the first occurrence keeps its position and
            // takes the later factors, and j steps back after each removal for the same reason as
            // above.
            for (int j = i + 1; j < exponents.size(); j++) {
                if (exponents.get(i).equals(exponents.get(j))) {

                    // Up the factors
                    factors.set(i, factors.get(i) + factors.get(j));

                    // Removes the second term
                    factors.remove(j);
                    exponents.remove(j);
                    j -= 1;

                }
            }
        }

    }

    /**
     * Method that adds two MTEDensities (the current and the given one).
     * 
     * @param mted
     *            The MTEDensity to add to the current one.
     * @return A new MTEDensity as the sum of the other two.
     */
    public MTEDensity sum(MTEDensity mted) {

        // Creates a clone of the current MTEDensity
        MTEDensity sumMTED = clone();

        // Adds the independent terms
        sumMTED.independentTerm += mted.independentTerm;

        // Adds every term of the MTED given
        for (int i = 0; i < mted.factors.size(); i++) {
            // This density is cloned and the other's exponents are cloned, so neither operand
            // changes.
            sumMTED.addTerm(mted.factors.get(i), mted.exponents.get(i).clone());
        }

        // Simplifies the resulting MTEDensity
        sumMTED.simplify();

        return sumMTED;

    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString() {

        String chain = new String();

        // The independent term always comes first, even when it is 0. Each term follows as a sign,
        // the absolute factor and "exp (...)".
        chain += independentTerm;

        // factors is null when the String constructor could not parse its input.
        if (factors != null) {
            for (int i = 0; i < factors.size(); i++) {

                // If factor is negative insert '-'
                if (factors.get(i) < 0)
                    chain += " - ";
                // else insert '+'
                else
                    chain += " + ";

                chain += java.lang.Math.abs(factors.get(i));

                chain += " exp (";
                chain += exponents.get(i).toString();
                chain += ")";
            }
        }
        return chain;
    }

}
