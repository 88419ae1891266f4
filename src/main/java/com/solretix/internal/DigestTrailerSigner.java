/*
 * Checks the fields of a ChallengeResponse and, as a separate duty, signs and verifies messages by
 * padding a digest into a key-sized block that an inner SignatureSpi processes. The static
 * validate method checks ChallengeCompletionInd, reads AcsUiType when that indicator is "N", and
 * hands the response to one of five type-specific checks. Each of those checks starts from
 * validateCommonFields and passes failing element names to setResult on a ValidationResult. All
 * static methods share the counters sdkVersion and validated, rewriting them mod 128 at each step
 * and letting the parity of the new sum pick some branches and result flags. An instance needs its
 * key through cca_continue(boolean, param) first, then message bytes through cca_continue(byte)
 * and configure, and only then Cardinal to sign or init(byte[]) to verify; both of those rebuild
 * the shared buffer with applyTrailer.
 */
package com.solretix.internal;

import com.solretix.a.BCElGamalPrivateKey;
import com.solretix.a.GMCipherSpi$ErasableOutputStream;
import com.solretix.a.GMCipherSpi$SM2withBlake2b;
import com.solretix.a.GMSignatureSpi$sha256WithSM2;
import com.solretix.a.IESCipher$ECIESwithSHA256andAESCBC;
import com.solretix.a.KeyFactorySpi$EdDSA;
import com.solretix.a.SignatureSpi;
import java.math.BigInteger;

/**
 * Instance state is set by the key-taking cca_continue and reused by every later signing or
 * verifying call, so each new key replaces the previous one.
 */
public final class DigestTrailerSigner implements IESCipher$ECIESwithSHA256andAESCBC {

    // Counters mixed on every validation step; their parity selects the branches below.
    private static int sdkVersion = 1;
    /**
     * Starts at 0 while sdkVersion starts at 1; both are static and unsynchronized, so calls on
     * different threads interleave their updates.
     */
    private static int validated = 0;
    /**
     * Key set by the key-taking cca_continue; its init value supplies the bit length, the base for
     * the subtraction in signing and verifying, and the output length.
     */
    private KeyFactorySpi$EdDSA key;
    /**
     * Working block sized from the key's bit length, filled by applyTrailer and zeroed after
     * signing; verification replaces it with the inner signer's output.
     */
    private byte[] buffer;
    /**
     * Bit length of the key's init value, read only to size the buffer.
     */
    private int bitLength;
    /**
     * Inner SignatureSpi that is given the key and turns the padded block into a signature, or a
     * signature back into a block.
     */
    private SignatureSpi signer;
    /**
     * Collects the message bytes and writes its value into the buffer; also passed to
     * BCElGamalPrivateKey.getInstance to choose the trailer.
     */
    public GMSignatureSpi$sha256WithSM2 digest;
    /**
     * Trailer chosen for the digest in the constructor; 188 gives a one-byte trailer, any other
     * value a two-byte one written high byte first.
     */
    private int trailerValue;

    DigestTrailerSigner() {}

    /**
     * Returns a result for ChallengeCompletionInd alone when that field has no value; otherwise
     * picks the checks from the indicator and AcsUiType. Only an indicator equal to "N", ignoring
     * case, leads to the AcsUiType checks; any other value gets validateCommonFields only.
     */
    static ValidationResult validate(ChallengeResponse response) {
        int zero = 2 % 2;
        String acsUiType = response.getAcsUiType();
        ValidationResult result = new ValidationResult();
        if (!ValidationUtils.hasValue(response.getChallengeCompletionInd())) {
            int counter = validated;
            // left is twice (validated | 0x2f) and right is -(validated ^ 0x2f), and the next line
            // adds them, so next equals validated + 47; with validated at 0, sdkVersion becomes
            // 47.
            int left = (counter ^ 0x2f | counter & 0x2f) << 1;
            int right = -(~counter & 0x2f | counter & ~0x2f);
            int next = ((left | right) << 1) - (right ^ left);
            sdkVersion = next % 128;
            int parity = next % 2;
            // Passes false with ChallengeCompletionInd; the isValid test below then decides
            // whether any further checks run.
            result.setResult(false, "ChallengeCompletionInd");
            counter = validated;
            // Since (a & b) + (a | b) equals a + b, this is validated + 71.
            next = (counter & 0x47) + (counter | 0x47);
            sdkVersion = next % 128;
            parity = next % 2;
        }
        if (result.isValid()) {
            int counter = validated;
            int masked = counter & 0x15;
            // (counter ^ 0x15 | masked) equals counter | 0x15, so next is validated + 21.
            int next = masked + (counter ^ 0x15 | masked);
            sdkVersion = next % 128;
            int parity = next % 2;
            if (response.getChallengeCompletionInd().equalsIgnoreCase("N")) {
                counter = sdkVersion;
                // counter ^ 0xb plus twice counter & 0xb is sdkVersion + 11.
                next = (counter ^ 0xb) + ((counter & 0xb) << 1);
                validated = next % 128;
                parity = next % 2;
                // AcsUiType must pass ValidationUtils.hasLength with 2; the values matched below,
                // "01" to "05", are all two characters.
                result.setValid(ValidationUtils.hasLength(acsUiType, 2));
                if (result.isValid()) {
                    counter = sdkVersion;
                    // Same shape as the first sum in this method, giving sdkVersion + 39.
                    int left = (counter ^ 0x27 | counter & 0x27) << 1;
                    int right = -(~counter & 0x27 | counter & ~0x27);
                    next = ((left | right) << 1) - (right ^ left);
                    validated = next % 128;
                    if (next % 2 != 0) {
                        acsUiType.hashCode();
                        throw null;
                    }
                    int uiType;
                    // Switches on hashCode and then confirms with equals, since different strings
                    // can share a hash code. For "01", '0' is 48 and '1' is 49, so 48 * 31 + 49 =
                    // 1537; each later code up to "05" at 1541 is one higher.
                    switch (acsUiType.hashCode()) {
                        case 1537:
                            // "01" sets uiType 1, which the chain below sends to
                            // validateTextChallenge.
                            if (acsUiType.equals("01")) {
                                counter = validated;
                                int flipped = counter ^ 0x31;
                                next = ((counter & 0x31 | flipped) << 1) - flipped;
                                int reduced = next % 128;
                                sdkVersion = reduced;
                                parity = next % 2;
                                masked = reduced & 0x3b;
                                // ~-(-x) equals -x - 1, so next becomes masked + (reduced | 0x3b),
                                // that is reduced + 59.
                                next = masked - ~-(-(reduced ^ 0x3b | masked)) - 1;
                                validated = next % 128;
                                parity = next % 2;
                                uiType = 1;
                                break;
                            }
                            uiType = -1;
                            break;
                        case 1538:
                            // "02" sets uiType 4, which leads to validateSingleSelectChallenge.
                            if (acsUiType.equals("02")) {
                                counter = validated;
                                next = (counter & 0x33) + (counter | 0x33);
                                sdkVersion = next % 128;
                                parity = next % 2;
                                // Overwrites the validated + 51 stored just before with validated
                                // + 27.
                                next = counter + 27;
                                sdkVersion = next % 128;
                                parity = next % 2;
                                uiType = 4;
                                break;
                            }
                            uiType = -1;
                            break;
                        case 1539:
                            // "03" picks between two checks by parity: next here is validated +
                            // 125, so an odd validated gives an even sum and uiType 4
                            // (validateSingleSelectChallenge), while an even one, such as 0 giving
                            // 125, gives uiType 2 (validateMultiSelectChallenge).
                            if (acsUiType.equals("03")) {
                                counter = validated;
                                masked = counter & 0x7d;
                                int spread = ~masked & (counter | 0x7d);
                                int doubled = masked << 1;
                                next = ((spread | doubled) << 1) - (doubled ^ spread);
                                sdkVersion = next % 128;
                                if (next % 2 == 0) {
                                    uiType = 4;
                                } else {
                                    uiType = 2;
                                }
                                next = (counter & ~0xb | ~counter & 0xb) + ((counter & 0xb) << 1);
                                sdkVersion = next % 128;
                                parity = next % 2;
                                break;
                            }
                            uiType = -1;
                            break;
                        case 1540:
                            // "04" sets uiType 3, which leads to validateOobChallenge; validated
                            // becomes sdkVersion + 99 and sdkVersion then that value + 13.
                            if (acsUiType.equals("04")) {
                                next = sdkVersion + 99;
                                int reduced = next % 128;
                                validated = reduced;
                                parity = next % 2;
                                next = (reduced ^ 0xd) + ((reduced & 0xd) << 1);
                                sdkVersion = next % 128;
                                parity = next % 2;
                                uiType = 3;
                                break;
                            }
                            uiType = -1;
                            break;
                        case 1541:
                            // "05" sets uiType 0, which leads to validateHtmlChallenge.
                            if (acsUiType.equals("05")) {
                                counter = sdkVersion;
                                masked = counter & 0x27;
                                next = ((counter ^ 0x27 | masked) << 1) - (~masked & (counter | 0x27));
                                validated = next % 128;
                                parity = next % 2;
                                next = (counter & 0x74) + (counter | 0x74) - 1;
                                validated = next % 128;
                                parity = next % 2;
                                uiType = 0;
                                break;
                            }
                            uiType = -1;
                            break;
                        // Any other AcsUiType, like a hash match that fails equals above, ends
                        // with uiType -1 and only validateCommonFields.
                        default:
                            uiType = -1;
                            break;
                    }
                    // The nested tests send 0 to validateHtmlChallenge, 1 to
                    // validateTextChallenge, 2 to validateMultiSelectChallenge, 3 to
                    // validateOobChallenge and 4 to validateSingleSelectChallenge; -1 fails all
                    // five and gets validateCommonFields. Each branch updates the counters after
                    // its check and returns that check's result, so the result built at the top of
                    // this method is dropped on these paths.
                    if (uiType != 0) {
                        if (uiType != 1) {
                            if (uiType != 2) {
                                if (uiType != 3) {
                                    if (uiType != 4) {
                                        ValidationResult common = validateCommonFields(response);
                                        next = sdkVersion + 5;
                                        validated = next % 128;
                                        parity = next % 2;
                                        return common;
                                    }
                                    ValidationResult singleSelect = validateSingleSelectChallenge(response);
                                    counter = sdkVersion;
                                    next = (counter & 0x15) + (counter | 0x15);
                                    validated = next % 128;
                                    parity = next % 2;
                                    return singleSelect;
                                }
                                ValidationResult oob = validateOobChallenge(response);
                                next = sdkVersion + 25;
                                validated = next % 128;
                                parity = next % 2;
                                return oob;
                            }
                            ValidationResult multiSelect = validateMultiSelectChallenge(response);
                            counter = sdkVersion;
                            masked = counter & 0x71;
                            next = ((counter ^ 0x71 | masked) << 1) - ((counter | 0x71) & ~masked);
                            validated = next % 128;
                            parity = next % 2;
                            return multiSelect;
                        }
                        ValidationResult text = validateTextChallenge(response);
                        counter = validated;
                        next = ((counter | 0x26) << 1) - (counter ^ 0x26) - 1;
                        sdkVersion = next % 128;
                        if (next % 2 == 0) {
                            int crash = 97 / 0;
                        }
                        return text;
                    }
                    ValidationResult html = validateHtmlChallenge(response);
                    counter = validated;
                    next = (counter & 0x47) + (counter | 0x47);
                    sdkVersion = next % 128;
                    if (next % 2 == 0) {
                        throw null;
                    }
                    return html;
                }
                // Reached when AcsUiType fails the length check; the element is named and this
                // result is returned without the common-field checks.
                result.setInvalidElement("AcsUiType");
                counter = sdkVersion;
                int mixed = counter & ~0x17 | ~counter & 0x17;
                int carry = (counter & 0x17) << 1;
                next = (mixed & carry) + (carry | mixed);
                validated = next % 128;
                parity = next % 2;
                return result;
            }
            // An indicator other than "N" needs only the common fields; their result replaces the
            // one built here.
            ValidationResult commonResult = validateCommonFields(response);
            counter = validated;
            next = (counter & 9) - ~(counter | 9) - 1;
            sdkVersion = next % 128;
            if (next % 2 == 0) {
                ((DigestTrailerSigner) null).baseHashCode();
                throw null;
            }
            return commonResult;
        }
        // Reached only when the result is not valid after the ChallengeCompletionInd check; next
        // here is validated + 53.
        int counter = validated;
        int next = (counter & 0x35) + (counter | 0x35);
        sdkVersion = next % 128;
        int parity = next % 2;
        return result;
    }

    /**
     * Runs validateCommonFields and then three checks on that same result: ChallengeInfoText,
     * SubmitAuthenticationLabel and a non-empty ChallengeSelectInfo list. Each failed check passes
     * its element name to setResult.
     */
    private static ValidationResult validateSingleSelectChallenge(ChallengeResponse response) {
        int zero = 2 % 2;
        int counter = validated;
        // ((c | 0x64) << 1) - (c ^ 0x64) is c + 100, and -2 - ~x equals x - 1, so sdkVersion
        // becomes validated + 99.
        int next = -2 - ~(((counter | 0x64) << 1) - (counter ^ 0x64));
        sdkVersion = next % 128;
        int parity = next % 2;
        ValidationResult result = validateCommonFields(response);
        if (!ValidationUtils.hasContent(response.getChallengeInfoText())) {
            counter = sdkVersion;
            int masked = counter & 0x41;
            int left = (counter ^ 0x41 | masked) << 1;
            int right = -((counter | 0x41) & ~masked);
            next = ((left | right) << 1) - (right ^ left);
            validated = next % 128;
            parity = next % 2;
            result.setResult(false, "ChallengeInfoText");
            // ~shifted + (shifted << 1) equals shifted - 1, so validated ends as sdkVersion + 67.
            int shifted = sdkVersion + 68;
            next = ~shifted + (shifted << 1);
            validated = next % 128;
            parity = next % 2;
        }
        if (!ValidationUtils.hasContent(response.getSubmitAuthenticationLabel())) {
            counter = validated;
            int mixed = counter & ~0xd | ~counter & 0xd;
            int carry = (counter & 0xd) << 1;
            // mixed is counter ^ 0xd and carry twice counter & 0xd, so next is validated + 13; an
            // odd validated makes it even and passes true to setResult, an even one passes false.
            next = ((mixed | carry) << 1) - (carry ^ mixed);
            sdkVersion = next % 128;
            if (next % 2 == 0) {
                result.setResult(true, "SubmitAuthenticationLabel");
            } else {
                result.setResult(false, "SubmitAuthenticationLabel");
            }
            counter = validated;
            int masked = counter & 0x2d;
            next = ((counter | 0x2d) & ~masked) - ~-(-(masked << 1)) - 1;
            sdkVersion = next % 128;
            parity = next % 2;
        }
        // Only an empty list fails here; size is called directly, so the list must not be null.
        if (response.getChallengeSelectInfo().size() <= 0) {
            counter = sdkVersion;
            int flipped = counter ^ 0x1f;
            int left = (counter & 0x1f | flipped) << 1;
            int right = -flipped;
            next = (left & right) + (left | right);
            validated = next % 128;
            parity = next % 2;
            result.setResult(false, "ChallengeSelectInfo");
            counter = validated;
            int shifted = ((counter | 0x56) << 1) - (counter ^ 0x56);
            next = ~shifted + (shifted << 1);
            sdkVersion = next % 128;
            parity = next % 2;
        }
        // Final update: masked plus merged is sdkVersion + 81.
        counter = sdkVersion;
        int masked = counter & 0x51;
        int merged = counter ^ 0x51 | masked;
        next = ((masked | merged) << 1) - (merged ^ masked);
        validated = next % 128;
        parity = next % 2;
        return result;
    }

    /**
     * Checks common fields, then ChallengeInfoText and OobContinueLabel on the same result.
     */
    private static ValidationResult validateOobChallenge(ChallengeResponse response) {
        int zero = 2 % 2;
        // The checks below run only when sdkVersion + 113 is even; with sdkVersion at 1 the sum is
        // 114.
        int next = sdkVersion + 113;
        validated = next % 128;
        if (next % 2 != 0) {
            validateCommonFields(response);
            ValidationUtils.hasContent(response.getChallengeInfoText());
            throw null;
        }
        ValidationResult result = validateCommonFields(response);
        if (!ValidationUtils.hasContent(response.getChallengeInfoText())) {
            int counter = sdkVersion;
            int masked = counter & 0x25;
            int left = (counter ^ 0x25 | masked) << 1;
            int right = -((counter | 0x25) & ~masked);
            // left + right is sdkVersion + 37, so an even sdkVersion makes the sum odd and passes
            // true, an odd one passes false.
            next = (left ^ right) + ((right & left) << 1);
            validated = next % 128;
            if (next % 2 != 0) {
                result.setResult(true, "ChallengeInfoText");
            } else {
                result.setResult(false, "ChallengeInfoText");
            }
        }
        // Tests the label with hasValue, while ChallengeInfoText above uses hasContent.
        if (!ValidationUtils.hasValue(response.getOobContinueLabel())) {
            int counter = validated;
            next = ((counter | 0x74) << 1) - (counter ^ 0x74) - 1;
            sdkVersion = next % 128;
            int parity = next % 2;
            result.setResult(false, "OobContinueLabel");
        }
        int counter = sdkVersion;
        // Final update sets validated to sdkVersion + 65 reduced mod 128.
        next = (counter & 0x41) + (counter | 0x41);
        validated = next % 128;
        int parity = next % 2;
        return result;
    }

    /**
     * Same three checks as validateSingleSelectChallenge, ChallengeInfoText,
     * SubmitAuthenticationLabel and ChallengeSelectInfo, each passing its name to setResult on the
     * validateCommonFields result.
     */
    private static ValidationResult validateMultiSelectChallenge(ChallengeResponse response) {
        int zero = 2 % 2;
        int next = validated + 85;
        sdkVersion = next % 128;
        int parity = next % 2;
        ValidationResult result = validateCommonFields(response);
        if (!ValidationUtils.hasContent(response.getChallengeInfoText())) {
            int counter = validated;
            int masked = counter & 1;
            int rest = (counter | 1) & ~masked;
            int doubled = -(-(masked << 1));
            // rest is counter ^ 1 and doubled twice counter & 1, so next is validated + 1.
            next = ((rest | doubled) << 1) - (rest ^ doubled);
            sdkVersion = next % 128;
            parity = next % 2;
            result.setResult(false, "ChallengeInfoText");
            counter = validated;
            masked = counter & 3;
            next = masked + (counter ^ 3 | masked);
            sdkVersion = next % 128;
            parity = next % 2;
        }
        if (!ValidationUtils.hasContent(response.getSubmitAuthenticationLabel())) {
            int counter = validated;
            int masked = counter & 0x15;
            // next is validated + 21; an odd validated gives an even sum and passes true, an even
            // one passes false.
            next = masked + (counter ^ 0x15 | masked);
            sdkVersion = next % 128;
            if (next % 2 == 0) {
                result.setResult(true, "SubmitAuthenticationLabel");
            } else {
                result.setResult(false, "SubmitAuthenticationLabel");
            }
            counter = sdkVersion;
            int flipped = counter ^ 0x19;
            int carry = (counter & 0x19) << 1;
            next = (flipped ^ carry) + ((carry & flipped) << 1);
            validated = next % 128;
            parity = next % 2;
        }
        // An empty list fails; size is called directly, so the list must not be null.
        if (response.getChallengeSelectInfo().size() <= 0) {
            int counter = sdkVersion;
            int masked = counter & 0x13;
            int merged = counter | 0x13;
            next = (masked & merged) + (merged | masked);
            validated = next % 128;
            parity = next % 2;
            result.setResult(false, "ChallengeSelectInfo");
            counter = sdkVersion;
            next = (counter & 0x13) - ~(counter | 0x13) - 1;
            validated = next % 128;
            parity = next % 2;
        }
        // With shifted = validated + 78, ~shifted + 2 * shifted gives validated + 77.
        int shifted = validated + 78;
        next = ~shifted + (shifted << 1);
        sdkVersion = next % 128;
        if (next % 2 == 0) {
            ((DigestTrailerSigner) null).baseHashCode();
            throw null;
        }
        return result;
    }

    /**
     * Checks common fields, then SubmitAuthenticationLabel and ChallengeInfoText; unlike the
     * select checks it does not look at ChallengeSelectInfo.
     */
    private static ValidationResult validateTextChallenge(ChallengeResponse response) {
        int zero = 2 % 2;
        int counter = validated;
        // ~-x equals x - 1, so this is 2 * (c | 0x5d) - (c ^ 0x5d), that is validated + 93.
        int next = ((counter | 0x5d) << 1) - ~-(counter ^ 0x5d) - 1;
        sdkVersion = next % 128;
        int parity = next % 2;
        ValidationResult result = validateCommonFields(response);
        if (!ValidationUtils.hasContent(response.getSubmitAuthenticationLabel())) {
            counter = sdkVersion;
            int flipped = counter ^ 9;
            int carry = -(-((counter & 9) << 1));
            next = (flipped & carry) + (carry | flipped);
            validated = next % 128;
            parity = next % 2;
            result.setResult(false, "SubmitAuthenticationLabel");
            counter = validated;
            next = (counter & 0x3b) + (counter | 0x3b);
            sdkVersion = next % 128;
            parity = next % 2;
        }
        if (!ValidationUtils.hasContent(response.getChallengeInfoText())) {
            counter = validated;
            // next is validated + 73.
            next = (counter ^ 0x49) + ((counter & 0x49) << 1);
            sdkVersion = next % 128;
            parity = next % 2;
            result.setResult(false, "ChallengeInfoText");
            counter = validated;
            int merged = counter | 0x21;
            next = (merged << 1) - ~-(~(counter & 0x21) & merged) - 1;
            sdkVersion = next % 128;
            parity = next % 2;
        }
        counter = validated;
        next = (counter ^ 0x55) + ((counter & 0x55) << 1);
        sdkVersion = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return result;
    }

    /**
     * Checks common fields and then only AcsHtml, marking failure with setValid(false) and
     * setInvalidElement rather than setResult.
     */
    private static ValidationResult validateHtmlChallenge(ChallengeResponse response) {
        int zero = 2 % 2;
        int counter = sdkVersion;
        // 2 * (c | 0x2e) - (c ^ 0x2e) - 1 is sdkVersion + 45.
        int next = ((counter | 0x2e) << 1) - (counter ^ 0x2e) - 1;
        validated = next % 128;
        int parity = next % 2;
        ValidationResult result = validateCommonFields(response);
        if (!ValidationUtils.hasValue(response.getAcsHtml())) {
            next = sdkVersion + 121;
            validated = next % 128;
            parity = next % 2;
            result.setValid(false);
            result.setInvalidElement("AcsHTML");
            counter = validated;
            int masked = counter & 0x27;
            next = masked - ~-(-(counter ^ 0x27 | masked)) - 1;
            sdkVersion = next % 128;
            parity = next % 2;
        }
        counter = validated;
        int left = (counter ^ 0x6f | counter & 0x6f) << 1;
        int right = -(~counter & 0x6f | counter & ~0x6f);
        next = ((left | right) << 1) - (right ^ left);
        sdkVersion = next % 128;
        parity = next % 2;
        return result;
    }

    /**
     * Builds a fresh result and checks, in order, ThreeDSServerTransID, AcsCounterAtoS,
     * AcsTransID, ChallengeCompletionInd, MessageVersion and SdkTransID; each type-specific check
     * starts from this result. Only when the indicator is exactly "Y" is TransStatus also checked.
     */
    private static ValidationResult validateCommonFields(ChallengeResponse response) {
        int zero = 2 % 2;
        ValidationResult result = new ValidationResult();
        if (!ValidationUtils.hasValue(response.getThreeDSServerTransID())) {
            // shifted - 1 makes next sdkVersion + 1.
            int shifted = sdkVersion + 2;
            int next = ~shifted + (shifted << 1);
            validated = next % 128;
            int parity = next % 2;
            result.setResult(false, "ThreeDSServerTransID");
            int counter = validated;
            next = ((counter ^ 0x13 | counter & 0x13) << 1) - ~-(~counter & 0x13 | counter & ~0x13)
                    - 1;
            sdkVersion = next % 128;
            parity = next % 2;
        }
        if (!ValidationUtils.hasValue(response.getAcsCounterAtoS())) {
            int next = validated + 91;
            sdkVersion = next % 128;
            int parity = next % 2;
            result.setResult(false, "AcsCounterAtoS");
        }
        if (!ValidationUtils.hasValue(response.getAcsTransID())) {
            int counter = sdkVersion;
            int masked = counter & 0x4f;
            // left is 2 * (c | 0x4f) and right -(c ^ 0x4f), so next is sdkVersion + 79; an even
            // sdkVersion makes it odd and passes true, an odd one passes false.
            int left = (counter ^ 0x4f | masked) << 1;
            int right = -((counter | 0x4f) & ~masked);
            int next = ((left | right) << 1) - (right ^ left);
            validated = next % 128;
            if (next % 2 != 0) {
                result.setResult(true, "AcsTransID");
            } else {
                result.setResult(false, "AcsTransID");
            }
        }
        if (!ValidationUtils.hasValue(response.getChallengeCompletionInd())) {
            int counter = sdkVersion;
            int merged = counter | 0x6f;
            int left = merged << 1;
            int right = -(~(counter & 0x6f) & merged);
            int next = (left ^ right) + ((right & left) << 1);
            validated = next % 128;
            int parity = next % 2;
            result.setResult(false, "ChallengeCompletionInd");
        } else if (response.getChallengeCompletionInd().equals("Y")) {
            int counter = validated;
            int mixed = counter & ~0x63 | ~counter & 0x63;
            int carry = -(-((counter & 0x63) << 1));
            int next = (mixed ^ carry) + ((carry & mixed) << 1);
            sdkVersion = next % 128;
            int parity = next % 2;
            // TransStatus must pass hasLength with 1; on failure next is validated + 59, so an odd
            // validated passes true and an even one false.
            if (!ValidationUtils.hasLength(response.getTransStatus(), 1)) {
                counter = validated;
                int masked = counter & 0x3b;
                int left = (counter ^ 0x3b | masked) << 1;
                int right = -((counter | 0x3b) & ~masked);
                next = (left & right) + (right | left);
                sdkVersion = next % 128;
                if (next % 2 == 0) {
                    result.setResult(true, "TransStatus");
                } else {
                    result.setResult(false, "TransStatus");
                }
                counter = sdkVersion;
                masked = counter & 0x13;
                int merged = -(-(counter ^ 0x13 | masked));
                next = (masked & merged) + (merged | masked);
                validated = next % 128;
                if (next % 2 != 0) {
                    int remainder = 3 % 2;
                }
            }
        }
        if (!ValidationUtils.hasValue(response.getMessageVersion())) {
            int next = sdkVersion + 25;
            validated = next % 128;
            int parity = next % 2;
            result.setResult(false, "MessageVersion");
            int counter = validated;
            int masked = counter & 0x75;
            // masked - ~-(-x) - 1 equals masked + x, so next is validated + 117.
            next = masked - ~-(-(counter ^ 0x75 | masked)) - 1;
            sdkVersion = next % 128;
            parity = next % 2;
        }
        if (!ValidationUtils.hasValue(response.getSdkTransID())) {
            int counter = sdkVersion;
            int left = (counter | 0x75) << 1;
            int right = -(~counter & 0x75 | counter & ~0x75);
            int next = (left ^ right) + ((right & left) << 1);
            validated = next % 128;
            int parity = next % 2;
            result.setResult(false, "SdkTransID");
            counter = validated;
            int masked = counter & 5;
            left = (counter ^ 5 | masked) << 1;
            right = -((counter | 5) & ~masked);
            next = ((left | right) << 1) - (right ^ left);
            sdkVersion = next % 128;
            if (next % 2 == 0) {
                int quotient = 5 / 3;
            }
        }
        // Final update sets validated to sdkVersion + 15 reduced mod 128.
        int counter = sdkVersion;
        int flipped = counter ^ 0xf;
        int next = ((counter & 0xf | flipped) << 1) - ~-flipped - 1;
        validated = next % 128;
        if (next % 2 != 0) {
            int crash = 59 / 0;
        }
        return result;
    }

    /**
     * Looks up the trailer for the digest through BCElGamalPrivateKey.getInstance; a null result
     * fails construction with IllegalArgumentException whose message ends with
     * digest.cca_continue().
     */
    private DigestTrailerSigner(SignatureSpi rsa, GMSignatureSpi$sha256WithSM2 digest, byte b) {
        this.signer = rsa;
        this.digest = digest;
        Number trailer = BCElGamalPrivateKey.getInstance(digest);
        if (trailer != null) {
            this.trailerValue = trailer.intValue();
        } else {
            StringBuilder message = new StringBuilder();
            message.append("no valid trailer for digest: ");
            message.append(digest.cca_continue());
            throw new IllegalArgumentException(message.toString());
        }
    }

    /**
     * Delegates to the private constructor, so the same trailer lookup and failure apply.
     */
    public DigestTrailerSigner(SignatureSpi rsa, GMSignatureSpi$sha256WithSM2 digest) {
        this(rsa, digest, (byte) 0);
    }

    /**
     * Prepares an operation: param must be a KeyFactorySpi$EdDSA or the cast throws
     * ClassCastException; the signer gets forSigning and the key, and the buffer is sized to
     * (bitLength + 7) / 8 bytes, so 2048 bits give 256 bytes and 2049 bits give 257. Cardinal and
     * init(byte[]) read key and buffer, so this must run first.
     */
    @Override
    public final void cca_continue(boolean forSigning, GMCipherSpi$SM2withBlake2b param) {
        this.key = (KeyFactorySpi$EdDSA) param;
        this.signer.init(forSigning, this.key);
        this.bitLength = this.key.init.bitLength();
        this.buffer = new byte[((this.bitLength + 7) / 8)];
        this.digest.getInstance();
    }

    /**
     * Passes a single message byte to the digest.
     */
    @Override
    public final void cca_continue(byte b) {
        this.digest.init(b);
    }

    /**
     * Passes length bytes from offset to the digest.
     */
    @Override
    public final void configure(byte[] bytes, int offset, int length) {
        this.digest.Cardinal(bytes, offset, length);
    }

    /**
     * Signs: applyTrailer fills the buffer, the signer processes it, and the buffer is zeroed
     * after use. Returns the smaller of res and key.init - res, padded to the unsigned byte length
     * of key.init; with key.init 187 and res 150 the result is 37.
     */
    @Override
    public final byte[] Cardinal() throws GMCipherSpi$ErasableOutputStream {
        applyTrailer(this.trailerValue);
        byte[] cryptoBlock = this.signer.cca_continue(this.buffer, 0, this.buffer.length);
        BigInteger res = new BigInteger(1, cryptoBlock);
        byte[] block = this.buffer;
        for (int i = 0; i != block.length; i++) {
            block[i] = 0;
        }
        BigInteger minusRes = this.key.init.subtract(res);
        BigInteger min = res.min(minusRes);
        return BigIntegerUtil.asUnsignedByteArray(BigIntegerUtil.getUnsignedByteLength(this.key.init), min);
    }

    // Builds the padded block: header byte, 0xBB filler, 0xBA separator, digest and trailer.
    private void applyTrailer(int trailer) {
        // digestSize comes from digest.init(); datOff is where the digest value starts, leaving
        // one byte after it for trailer 188 or two for any other.
        int digestSize = this.digest.init();
        int datOff;
        // With a 128-byte buffer and a 32-byte digest, datOff is 95, the digest fills 95 to 126,
        // byte 127 holds 0xBC, the separator sits at 94 and filler covers 1 to 93.
        if (trailer == 188) {
            datOff = this.buffer.length - digestSize - 1;
            this.digest.getInstance(this.buffer, datOff);
            byte[] block = this.buffer;
            block[block.length - 1] = -68;
        } else {
            datOff = this.buffer.length - digestSize - 2;
            this.digest.getInstance(this.buffer, datOff);
            byte[] block = this.buffer;
            block[block.length - 2] = (byte) (trailer >>> 8);
            block[block.length - 1] = (byte) trailer;
        }
        this.buffer[0] = 107;
        // The loop stops when i reaches 0, so byte 0 keeps the header; datOff must be at least 2,
        // since a smaller value starts i below 0 and indexes outside the buffer, and with datOff 2
        // no filler is written.
        for (int i = datOff - 2; i != 0; i--) {
            this.buffer[i] = -69;
        }
        this.buffer[datOff - 1] = -70;
    }

    /**
     * Verifies: the signer recovers a block from the signature, and any exception gives false. The
     * recovered value, or key.init minus it, must have low nibble 12, as trailer 188 (0xBC) and
     * the 0xCC byte written for 15052 do; then the expected block is rebuilt and compared.
     */
    @Override
    public final boolean init(byte[] signature) {
        try {
            // Replaces the buffer with the signer output, so applyTrailer below and any later call
            // pad a block of that length.
            this.buffer = this.signer.cca_continue(signature, 0, signature.length);
        } catch (Exception e) {
            return false;
        }
        BigInteger iS = new BigInteger(1, this.buffer);
        // Cardinal returns either res or key.init - res, so when the value fails the nibble test
        // the other form is tried.
        if ((iS.intValue() & 15) != 12) {
            iS = this.key.init.subtract(iS);
            if ((iS.intValue() & 15) != 12) {
                return false;
            }
        }
        applyTrailer(this.trailerValue);
        // iS is padded to the buffer length so the two arrays compare byte for byte.
        byte[] iD = BigIntegerUtil.asUnsignedByteArray(this.buffer.length, iS);
        boolean verified = ByteArrayUtil.areEqual(this.buffer, iD);
        // For trailer 15052 a second comparison accepts 64 (0x40) in place of 0x3A as the byte
        // before the last.
        if (this.trailerValue == 15052 && !verified) {
            byte[] block = this.buffer;
            block[block.length - 2] = 64;
            verified = ByteArrayUtil.areEqual(block, iD);
        }
        // Both arrays are zeroed before the result is returned.
        byte[] block = this.buffer;
        for (int i = 0; i != block.length; i++) {
            block[i] = 0;
        }
        for (int i = 0; i != iD.length; i++) {
            iD[i] = 0;
        }
        return verified;
    }

    /**
     * Returns the hashCode from the superclass implementation.
     */
    private int baseHashCode() {
        return super.hashCode();
    }
}
