/*
 * Turns the characters of a SimpleCharStream into Token objects for the parser in this package.
 * getNextToken marks where a token starts and calls jjMoveStringLiteralDfa0_0. That method starts
 * a chain of per-position methods that narrow a set of still-possible keyword and punctuation
 * kinds, kept as bits in two longs, one character at a time. When no literal can go on, or a
 * finished literal could still grow into a longer word or number, control passes to the state-set
 * automaton in jjMoveNfa_0. Both stages record the longest match in jjmatchedKind and
 * jjmatchedPos, and getNextToken backs the stream up to that point before it returns, drops or
 * reports the result.
 */
package elvira.parser;

import java.io.IOException;
import java.io.PrintStream;

/** Token Manager. */
public class BayesNetParseTokenManager implements BayesNetParseConstants
{

  /** Debug output. */
  public PrintStream debugStream = System.out;
  /** Set debug output. */
  public void setDebugStream(PrintStream ds) { debugStream = ds; }
/**
 * Decides how matching resumes when the keyword chain stops after position pos while active0 and
 * active1 still hold live candidates. Bit k of active0 stands for kind k and bit k of active1 for
 * kind 64+k, as the jjStartNfaWithStates_0 and jjStopAtPos calls in the chain confirm. It returns
 * the automaton state jjMoveNfa_0 should restart from, or -1 for none. When the consumed text was
 * only a keyword prefix, it also records kind 89 as the fallback word match. Example: for "ti"
 * with only "title" live, case 1 sets kind 89 at position 1 and returns 65, so "ti" can still
 * become a word.
 */
private final int jjStopStringLiteralDfa_0(int pos, long active0, long active1)
{
   // pos is the index of the last character the chain accepted, so the case number is that
   // character's offset inside the token.
   switch (pos)
   {
      case 0:
         // These bits are the keywords starting with 't'. A lone 't' resumes at state 3 instead of
         // 65, because state 3 can still spell "true", which state 1 accepts as kind 75.
         // jjmatchedPos needs no update here, since getNextToken already set it to 0.
         if ((active0 & 0x7808000400L) != 0L)
         {
            jjmatchedKind = 89;
            return 3;
         }
         // This mask holds kinds 70 ("->"), 99 ("+") and 100 ("-"). Resuming at state 63 lets a
         // following character of state 63's classes turn the sign into a kind 84, 85 or 86 token,
         // which is longer and so replaces the one-character kind.
         if ((active1 & 0x1800000040L) != 0L)
            return 63;
         // A '<' that did not become "<->" resumes at state 64, the same state that '&' and '#'
         // enter after recording their own one-character kinds.
         if ((active1 & 0x800090L) != 0L)
            return 64;
         // The keywords "finite-states" and "function" are the live 'f' candidates here. State 7
         // keeps the spelling of "false" possible, while its word transitions still allow kind 89.
         if ((active0 & 0x2000000200000L) != 0L)
         {
            jjmatchedKind = 89;
            return 7;
         }
         // Any other live keyword prefix makes the single consumed character a word (kind 89 at
         // position 0), and state 65 may extend it.
         if ((active0 & 0xfffdff87f7dffbf0L) != 0L || (active1 & 0x60fL) != 0L)
         {
            jjmatchedKind = 89;
            return 65;
         }
         return -1;
      case 1:
         // Kind 67 "in" is complete at position 1. Its own kind is recorded elsewhere, so only the
         // automaton resumes, with no fallback written.
         if ((active1 & 0x8L) != 0L)
            return 65;
         // This test runs before the "tr" test below, so a set that also holds other prefixes
         // takes the plain word path through state 65.
         if ((active0 & 0xffffff9ffffffff0L) != 0L || (active1 & 0x607L) != 0L)
         {
            jjmatchedKind = 89;
            jjmatchedPos = 1;
            return 65;
         }
         // The "tr" prefixes of "tree" and "tree-interval" resume at state 2, the point on the
         // "true" path that has already seen 't' and 'r'.
         if ((active0 & 0x6000000000L) != 0L)
         {
            jjmatchedKind = 89;
            jjmatchedPos = 1;
            return 2;
         }
         return -1;
      case 2:
         // Keywords finished at position 2, or live together with one, resume at 65 without a
         // fallback, because the chain already stored their kind.
         if ((active0 & 0x70000000000100L) != 0L)
            return 65;
         if ((active0 & 0xff8ffffffffffe70L) != 0L || (active1 & 0x607L) != 0L)
         {
            jjmatchedKind = 89;
            jjmatchedPos = 2;
            return 65;
         }
         // Kind 7 is "id-with-svnodes", whose '-' sits at index 2. Once the chain has passed it,
         // the only word fallback is "id" ending at position 1, and -1 stops the automaton from
         // resuming. The `< 1` guard leaves any match already recorded further along untouched.
         // The same pattern repeats in every later case for this bit.
         if ((active0 & 0x80L) != 0L)
         {
            if (jjmatchedPos < 1)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 1;
            }
            return -1;
         }
         return -1;
      case 3:
         // Kind 29 "num-states" has its '-' at index 3, so from position 3 on the fallback is
         // "num" ending at position 2, with no automaton resume.
         if ((active0 & 0x20000000L) != 0L)
         {
            if (jjmatchedPos < 2)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 2;
            }
            return -1;
         }
         // This resumes at 65 without writing kind 89, because a keyword such as "tree" has
         // already put kind 37 at position 3 into jjmatchedKind, and overwriting it would lose the
         // keyword.
         if ((active0 & 0x46040900200L) != 0L)
            return 65;
         if ((active0 & 0x80L) != 0L)
         {
            if (jjmatchedPos < 1)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 1;
            }
            return -1;
         }
         // For prefixes that are still plain word text, the fallback is everything consumed so
         // far, so kind 89 goes to position 3. The `!= 3` test skips the write when a match
         // already ends exactly there, so a keyword recorded at that position keeps its kind.
         if ((active0 & 0xff8ffb9f9f6ffc70L) != 0L || (active1 & 0x607L) != 0L)
         {
            if (jjmatchedPos != 3)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 3;
            }
            return 65;
         }
         return -1;
      case 4:
         if ((active0 & 0x20000000L) != 0L)
         {
            if (jjmatchedPos < 2)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 2;
            }
            return -1;
         }
         // Kinds 27, 28, 50 and 51 ("type-of-variable", "kind-of-node", "name-of-relation",
         // "kind-of-relation") all have '-' at index 4. Their word fallback is therefore the four
         // letters ending at position 3.
         if ((active0 & 0xc000018000000L) != 0L)
         {
            if (jjmatchedPos < 3)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 3;
            }
            return -1;
         }
         // This is the same `!=` rule one step later. "table" records kind 35 at position 4 in
         // jjMoveStringLiteralDfa4_0, and this guard keeps that kind when the longer
         // "table-interval" fails.
         if ((active0 & 0xff837b86076ff860L) != 0L || (active1 & 0x403L) != 0L)
         {
            if (jjmatchedPos != 4)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 4;
            }
            return 65;
         }
         if ((active0 & 0x801980000410L) != 0L || (active1 & 0x204L) != 0L)
            return 65;
         if ((active0 & 0x80L) != 0L)
         {
            if (jjmatchedPos < 1)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 1;
            }
            return -1;
         }
         return -1;
      case 5:
         // Kind 58 "super-value" has '-' at index 5, so its fallback is "super", ending at
         // position 4.
         if ((active0 & 0x400000000000000L) != 0L)
         {
            if (jjmatchedPos < 4)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 4;
            }
            return -1;
         }
         if ((active0 & 0x20000000L) != 0L)
         {
            if (jjmatchedPos < 2)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 2;
            }
            return -1;
         }
         if ((active0 & 0xc000018000000L) != 0L)
         {
            if (jjmatchedPos < 3)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 3;
            }
            return -1;
         }
         if ((active0 & 0x81000600042000L) != 0L)
            return 65;
         if ((active0 & 0x80L) != 0L)
         {
            if (jjmatchedPos < 1)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 1;
            }
            return -1;
         }
         if ((active0 & 0xfb027b80076bd860L) != 0L || (active1 & 0x403L) != 0L)
         {
            jjmatchedKind = 89;
            jjmatchedPos = 5;
            return 65;
         }
         return -1;
      case 6:
         if ((active0 & 0x400000000000000L) != 0L)
         {
            if (jjmatchedPos < 4)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 4;
            }
            return -1;
         }
         if ((active0 & 0x20000000L) != 0L)
         {
            if (jjmatchedPos < 2)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 2;
            }
            return -1;
         }
         if ((active0 & 0xc000018000000L) != 0L)
         {
            if (jjmatchedPos < 3)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 3;
            }
            return -1;
         }
         // Kinds 21, 40 and 41 ("finite-states", "convex-set", "credal-set-tree") have '-' at
         // index 6, so their fallback word ends at position 5.
         if ((active0 & 0x30000200000L) != 0L)
         {
            if (jjmatchedPos < 5)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 5;
            }
            return -1;
         }
         if ((active0 & 0xa200380000021020L) != 0L)
            return 65;
         if ((active0 & 0x80L) != 0L)
         {
            if (jjmatchedPos < 1)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 1;
            }
            return -1;
         }
         if ((active0 & 0x590240800749c840L) != 0L || (active1 & 0x403L) != 0L)
         {
            if (jjmatchedPos != 6)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 6;
            }
            return 65;
         }
         return -1;
      case 7:
         // active1 bit 1 is kind 65 "logical-expression", with '-' at index 7. Its fallback word
         // "logical" ends at position 6.
         if ((active1 & 0x2L) != 0L)
         {
            if (jjmatchedPos < 6)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 6;
            }
            return -1;
         }
         if ((active0 & 0x400000000000000L) != 0L)
         {
            if (jjmatchedPos < 4)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 4;
            }
            return -1;
         }
         if ((active0 & 0x20000000L) != 0L)
         {
            if (jjmatchedPos < 2)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 2;
            }
            return -1;
         }
         if ((active0 & 0xc000018000000L) != 0L)
         {
            if (jjmatchedPos < 3)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 3;
            }
            return -1;
         }
         if ((active0 & 0x30000200000L) != 0L)
         {
            if (jjmatchedPos < 5)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 5;
            }
            return -1;
         }
         if ((active0 & 0x102400001000040L) != 0L)
            return 65;
         if ((active0 & 0x580000800649c800L) != 0L || (active1 & 0x401L) != 0L)
         {
            jjmatchedKind = 89;
            jjmatchedPos = 7;
            return 65;
         }
         if ((active0 & 0x80L) != 0L)
         {
            if (jjmatchedPos < 1)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 1;
            }
            return -1;
         }
         return -1;
      case 8:
         if ((active1 & 0x2L) != 0L)
         {
            if (jjmatchedPos < 6)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 6;
            }
            return -1;
         }
         // Keywords that end at position 8, "potential" and "relevance", are already recorded.
         // Only the automaton resumes, so a longer word can still replace them.
         if ((active0 & 0x4800000000000000L) != 0L)
            return 65;
         if ((active0 & 0x400000000000000L) != 0L)
         {
            if (jjmatchedPos < 4)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 4;
            }
            return -1;
         }
         if ((active0 & 0x20000000L) != 0L)
         {
            if (jjmatchedPos < 2)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 2;
            }
            return -1;
         }
         if ((active0 & 0xc000018000000L) != 0L)
         {
            if (jjmatchedPos < 3)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 3;
            }
            return -1;
         }
         if ((active0 & 0x30000200000L) != 0L)
         {
            if (jjmatchedPos < 5)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 5;
            }
            return -1;
         }
         if ((active0 & 0x80L) != 0L)
         {
            if (jjmatchedPos < 1)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 1;
            }
            return -1;
         }
         if ((active0 & 0x100000800649c800L) != 0L || (active1 & 0x401L) != 0L)
         {
            jjmatchedKind = 89;
            jjmatchedPos = 8;
            return 65;
         }
         return -1;
      case 9:
         if ((active1 & 0x2L) != 0L)
         {
            if (jjmatchedPos < 6)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 6;
            }
            return -1;
         }
         if ((active0 & 0x400000000000000L) != 0L)
         {
            if (jjmatchedPos < 4)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 4;
            }
            return -1;
         }
         if ((active0 & 0x20000000L) != 0L)
         {
            if (jjmatchedPos < 2)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 2;
            }
            return -1;
         }
         if ((active0 & 0xc000018000000L) != 0L)
         {
            if (jjmatchedPos < 3)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 3;
            }
            return -1;
         }
         if ((active0 & 0x30000200000L) != 0L)
         {
            if (jjmatchedPos < 5)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 5;
            }
            return -1;
         }
         if ((active0 & 0x8000404000L) != 0L || (active1 & 0x1L) != 0L)
            return 65;
         if ((active0 & 0x1000000006098800L) != 0L || (active1 & 0x400L) != 0L)
         {
            if (jjmatchedPos != 9)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 9;
            }
            return 65;
         }
         if ((active0 & 0x80L) != 0L)
         {
            if (jjmatchedPos < 1)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 1;
            }
            return -1;
         }
         return -1;
      case 10:
         if ((active1 & 0x2L) != 0L)
         {
            if (jjmatchedPos < 6)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 6;
            }
            return -1;
         }
         if ((active0 & 0x400000000000000L) != 0L)
         {
            if (jjmatchedPos < 4)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 4;
            }
            return -1;
         }
         if ((active0 & 0xc000018000000L) != 0L)
         {
            if (jjmatchedPos < 3)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 3;
            }
            return -1;
         }
         if ((active0 & 0x20000200000L) != 0L)
         {
            if (jjmatchedPos < 5)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 5;
            }
            return -1;
         }
         if ((active0 & 0x8800L) != 0L)
            return 65;
         if ((active0 & 0x80L) != 0L)
         {
            if (jjmatchedPos < 1)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 1;
            }
            return -1;
         }
         if ((active0 & 0x1000000006090000L) != 0L || (active1 & 0x400L) != 0L)
         {
            jjmatchedKind = 89;
            jjmatchedPos = 10;
            return 65;
         }
         return -1;
      case 11:
         // Kinds 19 and 60 ("consistency-properties", "conditional-prob") share the hyphen at
         // index 11. Their fallback is the eleven-letter word ending at position 10.
         if ((active0 & 0x1000000000080000L) != 0L)
         {
            if (jjmatchedPos < 10)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 10;
            }
            return -1;
         }
         if ((active1 & 0x2L) != 0L)
         {
            if (jjmatchedPos < 6)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 6;
            }
            return -1;
         }
         if ((active0 & 0xc000018000000L) != 0L)
         {
            if (jjmatchedPos < 3)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 3;
            }
            return -1;
         }
         if ((active0 & 0x20000200000L) != 0L)
         {
            if (jjmatchedPos < 5)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 5;
            }
            return -1;
         }
         if ((active0 & 0x80L) != 0L)
         {
            if (jjmatchedPos < 1)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 1;
            }
            return -1;
         }
         if ((active0 & 0x6010000L) != 0L || (active1 & 0x400L) != 0L)
         {
            jjmatchedKind = 89;
            jjmatchedPos = 11;
            return 65;
         }
         return -1;
      case 12:
         if ((active0 & 0x1000000000080000L) != 0L)
         {
            if (jjmatchedPos < 10)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 10;
            }
            return -1;
         }
         if ((active1 & 0x2L) != 0L)
         {
            if (jjmatchedPos < 6)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 6;
            }
            return -1;
         }
         if ((active0 & 0xc000008000000L) != 0L)
         {
            if (jjmatchedPos < 3)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 3;
            }
            return -1;
         }
         if ((active0 & 0x6000000L) != 0L)
            return 65;
         if ((active0 & 0x20000200000L) != 0L)
         {
            if (jjmatchedPos < 5)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 5;
            }
            return -1;
         }
         if ((active0 & 0x80L) != 0L)
         {
            if (jjmatchedPos < 1)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 1;
            }
            return -1;
         }
         if ((active0 & 0x10000L) != 0L || (active1 & 0x400L) != 0L)
         {
            jjmatchedKind = 89;
            jjmatchedPos = 12;
            return 65;
         }
         return -1;
      case 13:
         if ((active0 & 0x1000000000080000L) != 0L)
         {
            if (jjmatchedPos < 10)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 10;
            }
            return -1;
         }
         if ((active1 & 0x2L) != 0L)
         {
            if (jjmatchedPos < 6)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 6;
            }
            return -1;
         }
         if ((active0 & 0x20000000000L) != 0L)
         {
            if (jjmatchedPos < 5)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 5;
            }
            return -1;
         }
         if ((active0 & 0xc000008000000L) != 0L)
         {
            if (jjmatchedPos < 3)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 3;
            }
            return -1;
         }
         if ((active0 & 0x80L) != 0L)
         {
            if (jjmatchedPos < 1)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 1;
            }
            return -1;
         }
         if ((active0 & 0x10000L) != 0L || (active1 & 0x400L) != 0L)
         {
            jjmatchedKind = 89;
            jjmatchedPos = 13;
            return 65;
         }
         return -1;
      case 14:
         if ((active0 & 0x1000000000080000L) != 0L)
         {
            if (jjmatchedPos < 10)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 10;
            }
            return -1;
         }
         if ((active1 & 0x400L) != 0L)
         {
            jjmatchedKind = 89;
            jjmatchedPos = 14;
            return 65;
         }
         if ((active1 & 0x2L) != 0L)
         {
            if (jjmatchedPos < 6)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 6;
            }
            return -1;
         }
         if ((active0 & 0x20000000000L) != 0L)
         {
            if (jjmatchedPos < 5)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 5;
            }
            return -1;
         }
         if ((active0 & 0xc000008000000L) != 0L)
         {
            if (jjmatchedPos < 3)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 3;
            }
            return -1;
         }
         if ((active0 & 0x10000L) != 0L)
            return 65;
         if ((active0 & 0x80L) != 0L)
         {
            if (jjmatchedPos < 1)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 1;
            }
            return -1;
         }
         return -1;
      case 15:
         if ((active0 & 0x1000000000080000L) != 0L)
         {
            if (jjmatchedPos < 10)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 10;
            }
            return -1;
         }
         if ((active1 & 0x400L) != 0L)
            return 65;
         if ((active1 & 0x2L) != 0L)
         {
            if (jjmatchedPos < 6)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 6;
            }
            return -1;
         }
         if ((active0 & 0xc000008000000L) != 0L)
         {
            if (jjmatchedPos < 3)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 3;
            }
            return -1;
         }
         return -1;
      case 16:
         // From position 16 on, only bit 19 "consistency-properties" and active1 bit 1
         // "logical-expression" are long enough to be live. Cases 18 to 20 are left with bit 19
         // alone.
         if ((active0 & 0x80000L) != 0L)
         {
            if (jjmatchedPos < 10)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 10;
            }
            return -1;
         }
         if ((active1 & 0x2L) != 0L)
         {
            if (jjmatchedPos < 6)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 6;
            }
            return -1;
         }
         return -1;
      case 17:
         if ((active0 & 0x80000L) != 0L)
         {
            if (jjmatchedPos < 10)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 10;
            }
            return -1;
         }
         if ((active1 & 0x2L) != 0L)
         {
            if (jjmatchedPos < 6)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 6;
            }
            return -1;
         }
         return -1;
      case 18:
         if ((active0 & 0x80000L) != 0L)
         {
            if (jjmatchedPos < 10)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 10;
            }
            return -1;
         }
         return -1;
      case 19:
         if ((active0 & 0x80000L) != 0L)
         {
            if (jjmatchedPos < 10)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 10;
            }
            return -1;
         }
         return -1;
      case 20:
         if ((active0 & 0x80000L) != 0L)
         {
            if (jjmatchedPos < 10)
            {
               jjmatchedKind = 89;
               jjmatchedPos = 10;
            }
            return -1;
         }
         return -1;
      // Positions past 20 cannot occur, because the longest literal, "consistency-properties", is
      // matched in full at position 21 by jjStopAtPos.
      default :
         return -1;
   }
}
/**
 * Bridges from the keyword chain to the automaton. It chooses the restart state and any fallback
 * for position pos, then classifies curChar as the character at pos + 1.
 */
private final int jjStartNfa_0(int pos, long active0, long active1)
{
   return jjMoveNfa_0(jjStopStringLiteralDfa_0(pos, active0, active1), pos + 1);
}
/**
 * Ends a literal that cannot be extended. It records kind and pos and returns pos + 1, the count
 * of characters read, so getNextToken backs up nothing.
 */
private final int jjStopAtPos(int pos, int kind)
{
   jjmatchedKind = kind;
   jjmatchedPos = pos;
   return pos + 1;
}
/**
 * Records a finished keyword, then reads one more character and lets the automaton start from
 * state. This way a longer word can overtake the keyword. For "uids", kind 8 ("uid") is set at
 * position 2, and if state 65 accepts 's', kind 89 at position 3 replaces it. At end of input, the
 * keyword stands and pos + 1 characters count as read.
 */
private final int jjStartNfaWithStates_0(int pos, int kind, int state)
{
   jjmatchedKind = kind;
   jjmatchedPos = pos;
   try { curChar = input_stream.readChar(); }
   catch(IOException e) { return pos + 1; }
   return jjMoveNfa_0(state, pos + 1);
}
/**
 * Dispatches on the first character of a token, which getNextToken has already placed in curChar.
 * Fixed punctuation ends at once through jjStopAtPos. Letters pass the bit set of keywords that
 * start with them to jjMoveStringLiteralDfa1_0. Any other character goes straight to the automaton
 * at state 0.
 */
private final int jjMoveStringLiteralDfa0_0()
{
   switch(curChar)
   {
      case 33:
         return jjStopAtPos(0, 72);
      case 35:
         // '#' (kind 87) and '&' (kind 68) are recorded, but the automaton continues from state
         // 64. Longer text starting with them can then become a word or bracket form.
         return jjStartNfaWithStates_0(0, 87, 64);
      case 38:
         return jjStartNfaWithStates_0(0, 68, 64);
      case 40:
         return jjStopAtPos(0, 78);
      case 41:
         return jjStopAtPos(0, 79);
      case 42:
         return jjStopAtPos(0, 101);
      case 43:
         // '+' is kind 99, and state 63 lets following characters of its classes turn it into a
         // signed number token.
         return jjStartNfaWithStates_0(0, 99, 63);
      case 44:
         return jjStopAtPos(0, 80);
      case 45:
         // '-' records kind 100 at once, then asks the next step whether it continues as "->"
         // (active1 bit 6, kind 70). If it does not, kind 100 remains unless state 63 finds a
         // longer number.
         jjmatchedKind = 100;
         return jjMoveStringLiteralDfa1_0(0L, 64L);
      case 59:
         return jjStopAtPos(0, 98);
      // '<' records nothing by itself. It only starts "<->" (active1 bit 7, kind 71), so a lone
      // '<' matches only if the automaton accepts it from state 64.
      case 60:
         return jjMoveStringLiteralDfa1_0(0L, 128L);
      case 61:
         return jjStopAtPos(0, 92);
      // 'G' can start only "Gauss", kind 66, which is active1 bit 2.
      case 71:
         return jjMoveStringLiteralDfa1_0(0L, 4L);
      case 91:
         return jjStopAtPos(0, 81);
      case 93:
         return jjStopAtPos(0, 82);
      case 97:
         // Each lowercase letter passes the keywords beginning with it. 'b' passes only 512L (bit
         // 9, "bnet"), 'h' passes bit 26 ("henrionVSdiez"), and 'i' passes bits 6 and 7 plus
         // active1 bit 3 for "in".
         return jjMoveStringLiteralDfa1_0(281474976718848L, 0L);
      case 98:
         return jjMoveStringLiteralDfa1_0(512L, 0L);
      case 99:
         return jjMoveStringLiteralDfa1_0(1188958547967741952L, 1L);
      case 100:
         return jjMoveStringLiteralDfa1_0(72189535466815488L, 0L);
      case 101:
         return jjMoveStringLiteralDfa1_0(4644337115725824L, 0L);
      case 102:
         return jjMoveStringLiteralDfa1_0(562949955518464L, 0L);
      case 103:
         return jjMoveStringLiteralDfa1_0(16L, 1024L);
      case 104:
         return jjMoveStringLiteralDfa1_0(67108864L, 0L);
      case 105:
         return jjMoveStringLiteralDfa1_0(192L, 8L);
      case 107:
         return jjMoveStringLiteralDfa1_0(2251800082122752L, 0L);
      case 108:
         return jjMoveStringLiteralDfa1_0(8650752L, 2L);
      case 109:
         return jjMoveStringLiteralDfa1_0(27021597764222976L, 0L);
      case 110:
         return jjMoveStringLiteralDfa1_0(1125900444762144L, 0L);
      case 112:
         return jjMoveStringLiteralDfa1_0(-8646911278108901376L, 0L);
      case 114:
         return jjMoveStringLiteralDfa1_0(4611686018444165120L, 512L);
      case 115:
         return jjMoveStringLiteralDfa1_0(288230384741646336L, 0L);
      case 116:
         return jjMoveStringLiteralDfa1_0(515530294272L, 0L);
      case 117:
         return jjMoveStringLiteralDfa1_0(2449958198363291904L, 0L);
      case 118:
         return jjMoveStringLiteralDfa1_0(17180065792L, 0L);
      case 119:
         return jjMoveStringLiteralDfa1_0(49152L, 0L);
      case 123:
         return jjStopAtPos(0, 96);
      case 124:
         return jjStopAtPos(0, 69);
      case 125:
         return jjStopAtPos(0, 97);
      default :
         // A character that starts no literal goes straight to the automaton's start state 0, at
         // index 0 of the token.
         return jjMoveNfa_0(0, 0);
   }
}
/**
 * Handles the second character of a literal. On end of input it lets jjStopStringLiteralDfa_0
 * record any fallback and returns 1, the number of characters read. Each case hands the kinds
 * whose second character matches to the next step, which keeps only those that also survive from
 * the first step. A character with no case falls through to jjStartNfa_0 at position 0.
 */
private final int jjMoveStringLiteralDfa1_0(long active0, long active1)
{
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      jjStopStringLiteralDfa_0(0, active0, active1);
      return 1;
   }
   switch(curChar)
   {
      case 45:
         // '-' after '<' keeps only "<->" alive (active1 bit 7). The following step then needs
         // '>'.
         return jjMoveStringLiteralDfa2_0(active0, 0L, active1, 128L);
      case 62:
         // '>' after '-' completes "->" (kind 70) only if that candidate is still live, meaning
         // the first character was '-'.
         if ((active1 & 0x40L) != 0L)
            return jjStopAtPos(1, 70);
         break;
      case 97:
         return jjMoveStringLiteralDfa2_0(active0, 19144816721920000L, active1, 516L);
      case 99:
         return jjMoveStringLiteralDfa2_0(active0, 281474976710656L, active1, 0L);
      case 100:
         return jjMoveStringLiteralDfa2_0(active0, 192L, active1, 0L);
      case 101:
         return jjMoveStringLiteralDfa2_0(active0, 4683805185234042912L, active1, 1024L);
      case 104:
         return jjMoveStringLiteralDfa2_0(active0, 36028797019013120L, active1, 0L);
      case 105:
         return jjMoveStringLiteralDfa2_0(active0, 11329368091593984L, active1, 0L);
      case 110:
         // "in" is complete here. The automaton still runs from state 65, so "int" or "input" can
         // become a word instead.
         if ((active1 & 0x8L) != 0L)
            return jjStartNfaWithStates_0(1, 67, 65);
         return jjMoveStringLiteralDfa2_0(active0, 1073742336L, active1, 0L);
      case 111:
         return jjMoveStringLiteralDfa2_0(active0, 1729383912626196480L, active1, 3L);
      case 114:
         return jjMoveStringLiteralDfa2_0(active0, 2611340115984L, active1, 0L);
      case 116:
         return jjMoveStringLiteralDfa2_0(active0, 2449958205879484416L, active1, 0L);
      case 117:
         return jjMoveStringLiteralDfa2_0(active0, -8934578710212763648L, active1, 0L);
      case 118:
         return jjMoveStringLiteralDfa2_0(active0, 140737488355328L, active1, 0L);
      case 120:
         return jjMoveStringLiteralDfa2_0(active0, 4503599627370496L, active1, 0L);
      case 121:
         return jjMoveStringLiteralDfa2_0(active0, 134217728L, active1, 0L);
      default :
         break;
   }
   // The second character matched no live keyword. The first character's candidates decide the
   // fallback, and the automaton takes curChar at index 1.
   return jjStartNfa_0(0, active0, active1);
}
/**
 * This is the pattern every later step shares. ANDing the offered bits with old keeps only kinds
 * that matched all earlier characters and this one. For "bi", 'b' leaves bit 9 and 'i' offers a
 * set without bit 9, so the result is empty. jjStartNfa_0(0, 512, 0) then records kind 89 at
 * position 0 and resumes at state 65 with 'i'. If the set is not empty, the next character is read
 * and dispatched.
 */
private final int jjMoveStringLiteralDfa2_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(0, old0, old1);
   // End of input after two characters. Any fallback is recorded for position 1, and 2 is returned
   // as the number of characters read.
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      jjStopStringLiteralDfa_0(1, active0, active1);
      return 2;
   }
   switch(curChar)
   {
      // '-' after "id" keeps only "id-with-svnodes" (bit 7).
      case 45:
         return jjMoveStringLiteralDfa3_0(active0, 128L, active1, 0L);
      case 62:
         if ((active1 & 0x80L) != 0L)
            return jjStopAtPos(2, 71);
         break;
      case 97:
         return jjMoveStringLiteralDfa3_0(active0, 36028805608898576L, active1, 0L);
      case 98:
         return jjMoveStringLiteralDfa3_0(active0, 103079215104L, active1, 0L);
      case 99:
         return jjMoveStringLiteralDfa3_0(active0, 72057594038190080L, active1, 0L);
      case 100:
         // "uid" (kind 8) ends here, with the automaton allowed to extend it into a word.
         if ((active0 & 0x100L) != 0L)
            return jjStartNfaWithStates_0(2, 8, 65);
         return jjMoveStringLiteralDfa3_0(active0, 1048576L, active1, 0L);
      case 101:
         return jjMoveStringLiteralDfa3_0(active0, 143348828504576L, active1, 0L);
      case 102:
         return jjMoveStringLiteralDfa3_0(active0, 61572651155456L, active1, 0L);
      case 103:
         return jjMoveStringLiteralDfa3_0(active0, 0L, active1, 2L);
      case 105:
         return jjMoveStringLiteralDfa3_0(active0, 2449958198363291712L, active1, 0L);
      case 108:
         return jjMoveStringLiteralDfa3_0(active0, 4611686035624034304L, active1, 0L);
      case 109:
         return jjMoveStringLiteralDfa3_0(active0, 1125900443717632L, active1, 0L);
      case 110:
         // Among live keywords, "min" (kind 53) ends at 'n'. Otherwise, 'n' narrows toward the
         // longer 'n' candidates listed in the mask.
         if ((active0 & 0x20000000000000L) != 0L)
            return jjStartNfaWithStates_0(2, 53, 65);
         return jjMoveStringLiteralDfa3_0(active0, 1155737903992145920L, active1, 1537L);
      case 111:
         return jjMoveStringLiteralDfa3_0(active0, 16384L, active1, 0L);
      case 112:
         // "exp" (kind 52) ends at 'p'. Otherwise 'p' keeps the longer candidates.
         if ((active0 & 0x10000000000000L) != 0L)
            return jjStartNfaWithStates_0(2, 52, 65);
         return jjMoveStringLiteralDfa3_0(active0, 288230376285929472L, active1, 0L);
      case 114:
         return jjMoveStringLiteralDfa3_0(active0, -9223301668110467072L, active1, 0L);
      case 115:
         return jjMoveStringLiteralDfa3_0(active0, 4404489027584L, active1, 0L);
      case 116:
         return jjMoveStringLiteralDfa3_0(active0, 576742227313697824L, active1, 0L);
      case 117:
         return jjMoveStringLiteralDfa3_0(active0, 0L, active1, 4L);
      case 120:
         // "max" (kind 54) ends at 'x'. No other literal has 'x' at this position, so the default
         // path follows.
         if ((active0 & 0x40000000000000L) != 0L)
            return jjStartNfaWithStates_0(2, 54, 65);
         break;
      default :
         break;
   }
   return jjStartNfa_0(1, active0, active1);
}
/**
 * Handles the fourth character, following the narrowing pattern of jjMoveStringLiteralDfa2_0, with
 * fallbacks computed for position 2.
 */
private final int jjMoveStringLiteralDfa3_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(1, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      jjStopStringLiteralDfa_0(2, active0, active1);
      return 3;
   }
   switch(curChar)
   {
      case 45:
         return jjMoveStringLiteralDfa4_0(active0, 536870912L, active1, 0L);
      case 95:
         return jjMoveStringLiteralDfa4_0(active0, 6442450944L, active1, 0L);
      case 97:
         return jjMoveStringLiteralDfa4_0(active0, 61572667932736L, active1, 0L);
      case 99:
         return jjMoveStringLiteralDfa4_0(active0, 562949953437696L, active1, 0L);
      case 100:
         return jjMoveStringLiteralDfa4_0(active0, 1155175503712225280L, active1, 0L);
      case 101:
         // 'e' can finish "node" (20) or "case" (42), and the automaton may still extend them. For
         // "tree" (37), the kind is only recorded and the chain continues, because "tree-interval"
         // may still follow. If it breaks, kind 37 at position 3 stays the match.
         if ((active0 & 0x100000L) != 0L)
            return jjStartNfaWithStates_0(3, 20, 65);
         else if ((active0 & 0x2000000000L) != 0L)
         {
            jjmatchedKind = 37;
            jjmatchedPos = 3;
         }
         else if ((active0 & 0x40000000000L) != 0L)
            return jjStartNfaWithStates_0(3, 42, 65);
         return jjMoveStringLiteralDfa4_0(active0, 5477573690579222528L, active1, 1024L);
      case 103:
         return jjMoveStringLiteralDfa4_0(active0, 0L, active1, 512L);
      case 104:
         return jjMoveStringLiteralDfa4_0(active0, 8192L, active1, 0L);
      case 105:
         return jjMoveStringLiteralDfa4_0(active0, 72339069016735744L, active1, 2L);
      case 107:
         if ((active0 & 0x800000L) != 0L)
            return jjStartNfaWithStates_0(3, 23, 65);
         return jjMoveStringLiteralDfa4_0(active0, 262144L, active1, 0L);
      case 108:
         return jjMoveStringLiteralDfa4_0(active0, 2449958300368765952L, active1, 0L);
      case 109:
         return jjMoveStringLiteralDfa4_0(active0, 4096L, active1, 0L);
      case 110:
         return jjMoveStringLiteralDfa4_0(active0, 36028797018996736L, active1, 0L);
      case 112:
         return jjMoveStringLiteralDfa4_0(active0, -9223372036854775792L, active1, 0L);
      case 114:
         return jjMoveStringLiteralDfa4_0(active0, 140737555464192L, active1, 0L);
      case 115:
         return jjMoveStringLiteralDfa4_0(active0, 655360L, active1, 5L);
      case 116:
         // 't' finishes "bnet" (kind 9) or "unit" (kind 30). The first of the two tests that
         // applies wins.
         if ((active0 & 0x200L) != 0L)
            return jjStartNfaWithStates_0(3, 9, 65);
         else if ((active0 & 0x40000000L) != 0L)
            return jjStartNfaWithStates_0(3, 30, 65);
         return jjMoveStringLiteralDfa4_0(active0, 558349942784L, active1, 0L);
      case 117:
         return jjMoveStringLiteralDfa4_0(active0, 17179934720L, active1, 0L);
      case 118:
         return jjMoveStringLiteralDfa4_0(active0, 1099511627776L, active1, 0L);
      case 119:
         return jjMoveStringLiteralDfa4_0(active0, 160L, active1, 0L);
      default :
         break;
   }
   return jjStartNfa_0(2, active0, active1);
}
/**
 * Handles the fifth character.
 */
private final int jjMoveStringLiteralDfa4_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(2, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      jjStopStringLiteralDfa_0(3, active0, active1);
      return 4;
   }
   switch(curChar)
   {
      case 45:
         return jjMoveStringLiteralDfa5_0(active0, 3377975001088000L, active1, 0L);
      case 97:
         return jjMoveStringLiteralDfa5_0(active0, 2199023321088L, active1, 0L);
      case 99:
         return jjMoveStringLiteralDfa5_0(active0, 36099165763174400L, active1, 2L);
      case 101:
         // 'e' finishes "title" (10) or "range" (73). "table" (35) is only recorded, since
         // "table-interval" may continue.
         if ((active0 & 0x400L) != 0L)
            return jjStartNfaWithStates_0(4, 10, 65);
         else if ((active0 & 0x800000000L) != 0L)
         {
            jjmatchedKind = 35;
            jjmatchedPos = 4;
         }
         else if ((active1 & 0x200L) != 0L)
            return jjStartNfaWithStates_0(4, 73, 65);
         return jjMoveStringLiteralDfa5_0(active0, 1194001174528L, active1, 0L);
      case 103:
         return jjMoveStringLiteralDfa5_0(active0, 64L, active1, 0L);
      case 104:
         // "graph" (kind 4) ends at 'h'. Otherwise 'h' keeps the longer candidates.
         if ((active0 & 0x10L) != 0L)
            return jjStartNfaWithStates_0(4, 4, 65);
         return jjMoveStringLiteralDfa5_0(active0, 16384L, active1, 0L);
      case 105:
         return jjMoveStringLiteralDfa5_0(active0, 3602880251724169344L, active1, 0L);
      case 110:
         return jjMoveStringLiteralDfa5_0(active0, 576460752303423488L, active1, 0L);
      case 111:
         return jjMoveStringLiteralDfa5_0(active0, -9223372036854765536L, active1, 0L);
      case 114:
         return jjMoveStringLiteralDfa5_0(active0, 288230376185266176L, active1, 1024L);
      case 115:
         // "Gauss" (kind 66, active1 bit 2) ends at 's'. Otherwise 's' keeps the longer 's'
         // candidates.
         if ((active1 & 0x4L) != 0L)
            return jjStartNfaWithStates_0(4, 66, 65);
         return jjMoveStringLiteralDfa5_0(active0, 72057594574798848L, active1, 0L);
      case 116:
         return jjMoveStringLiteralDfa5_0(active0, 562949972295680L, active1, 1L);
      case 117:
         return jjMoveStringLiteralDfa5_0(active0, 61572651155456L, active1, 0L);
      case 118:
         return jjMoveStringLiteralDfa5_0(active0, 4611967493404098560L, active1, 0L);
      case 120:
         // "pos_x" (kind 31) ends at 'x'. On 'y', "pos_y" (32) or "every" (47) ends, depending on
         // which is live.
         if ((active0 & 0x80000000L) != 0L)
            return jjStartNfaWithStates_0(4, 31, 65);
         break;
      case 121:
         if ((active0 & 0x100000000L) != 0L)
            return jjStartNfaWithStates_0(4, 32, 65);
         else if ((active0 & 0x800000000000L) != 0L)
            return jjStartNfaWithStates_0(4, 47, 65);
         break;
      default :
         break;
   }
   return jjStartNfa_0(3, active0, active1);
}
/**
 * Handles the sixth character, with fallbacks for position 4.
 */
private final int jjMoveStringLiteralDfa5_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(3, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      jjStopStringLiteralDfa_0(4, active0, active1);
      return 5;
   }
   switch(curChar)
   {
      case 45:
         return jjMoveStringLiteralDfa6_0(active0, 288230444871188480L, active1, 0L);
      case 97:
         return jjMoveStringLiteralDfa6_0(active0, 4611686018427404288L, active1, 1026L);
      case 100:
         // "locked" (kind 18) ends at 'd'.
         if ((active0 & 0x40000L) != 0L)
            return jjStartNfaWithStates_0(5, 18, 65);
         break;
      case 101:
         // 'e' ends "active" (48) or "chance" (55). Otherwise 'e' keeps the longer candidates.
         if ((active0 & 0x1000000000000L) != 0L)
            return jjStartNfaWithStates_0(5, 48, 65);
         else if ((active0 & 0x80000000000000L) != 0L)
            return jjStartNfaWithStates_0(5, 55, 65);
         return jjMoveStringLiteralDfa6_0(active0, 2097152L, active1, 0L);
      case 102:
         return jjMoveStringLiteralDfa6_0(active0, 2048L, active1, 0L);
      case 104:
         return jjMoveStringLiteralDfa6_0(active0, 32768L, active1, 0L);
      case 105:
         return jjMoveStringLiteralDfa6_0(active0, 72620818886033408L, active1, 0L);
      case 108:
         return jjMoveStringLiteralDfa6_0(active0, 63771674476544L, active1, 0L);
      case 109:
         return jjMoveStringLiteralDfa6_0(active0, 33554432L, active1, 0L);
      case 110:
         return jjMoveStringLiteralDfa6_0(active0, 549760012288L, active1, 0L);
      case 111:
         return jjMoveStringLiteralDfa6_0(active0, 3377700190420992L, active1, 0L);
      case 114:
         // "author" (kind 13) ends at 'r'. Otherwise 'r' keeps the longer candidates.
         if ((active0 & 0x2000L) != 0L)
            return jjStartNfaWithStates_0(5, 13, 65);
         return jjMoveStringLiteralDfa6_0(active0, 96L, active1, 1L);
      case 115:
         // 's' ends "states" (33) or "values" (34).
         if ((active0 & 0x200000000L) != 0L)
            return jjStartNfaWithStates_0(5, 33, 65);
         else if ((active0 & 0x400000000L) != 0L)
            return jjStartNfaWithStates_0(5, 34, 65);
         return jjMoveStringLiteralDfa6_0(active0, -9223372036854251520L, active1, 0L);
      case 116:
         return jjMoveStringLiteralDfa6_0(active0, 4179410823480868992L, active1, 0L);
      case 120:
         return jjMoveStringLiteralDfa6_0(active0, 1099511627776L, active1, 0L);
      default :
         break;
   }
   return jjStartNfa_0(4, active0, active1);
}
/**
 * Handles the seventh character.
 */
private final int jjMoveStringLiteralDfa6_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(4, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      jjStopStringLiteralDfa_0(5, active0, active1);
      return 6;
   }
   switch(curChar)
   {
      case 45:
         return jjMoveStringLiteralDfa7_0(active0, 3298536980480L, active1, 0L);
      case 97:
         return jjMoveStringLiteralDfa7_0(active0, 536903744L, active1, 1L);
      case 101:
         // "purpose" (kind 63) is bit 63, the sign bit of active0. This is why it is tested with
         // 0x8000000000000000L.
         if ((active0 & 0x8000000000000000L) != 0L)
            return jjStartNfaWithStates_0(6, 63, 65);
         return jjMoveStringLiteralDfa7_0(active0, 70368744177664L, active1, 0L);
      case 102:
         return jjMoveStringLiteralDfa7_0(active0, 3377700123181056L, active1, 0L);
      case 103:
         return jjMoveStringLiteralDfa7_0(active0, 2048L, active1, 0L);
      case 104:
         return jjMoveStringLiteralDfa7_0(active0, 128L, active1, 0L);
      case 105:
         return jjMoveStringLiteralDfa7_0(active0, 1729382325663301632L, active1, 0L);
      case 107:
         // "network" (kind 5) ends at 'k'.
         if ((active0 & 0x20L) != 0L)
            return jjStartNfaWithStates_0(6, 5, 65);
         break;
      case 108:
         return jjMoveStringLiteralDfa7_0(active0, 0L, active1, 1026L);
      case 110:
         // "version" (kind 17) ends at 'n'. Otherwise 'n' keeps the longer candidates.
         if ((active0 & 0x20000L) != 0L)
            return jjStartNfaWithStates_0(6, 17, 65);
         return jjMoveStringLiteralDfa7_0(active0, 4611686293372420096L, active1, 0L);
      case 111:
         return jjMoveStringLiteralDfa7_0(active0, 72620544008126464L, active1, 0L);
      case 112:
         return jjMoveStringLiteralDfa7_0(active0, 65536L, active1, 0L);
      case 116:
         // "comment" (12) ends here. "default" (43) is only recorded, because "default-interval"
         // and "default-intervals" may continue.
         if ((active0 & 0x1000L) != 0L)
            return jjStartNfaWithStates_0(6, 12, 65);
         else if ((active0 & 0x80000000000L) != 0L)
         {
            jjmatchedKind = 43;
            jjmatchedPos = 6;
         }
         return jjMoveStringLiteralDfa7_0(active0, 52776558657536L, active1, 0L);
      case 117:
         return jjMoveStringLiteralDfa7_0(active0, 549760008192L, active1, 0L);
      case 118:
         return jjMoveStringLiteralDfa7_0(active0, 288230376151711744L, active1, 0L);
      case 121:
         // "utility" (57) is recorded but not ended, since "utility-combination" may follow.
         if ((active0 & 0x200000000000000L) != 0L)
         {
            jjmatchedKind = 57;
            jjmatchedPos = 6;
         }
         return jjMoveStringLiteralDfa7_0(active0, 2305843009213693952L, active1, 0L);
      default :
         break;
   }
   return jjStartNfa_0(5, active0, active1);
}
/**
 * Handles the eighth character.
 */
private final int jjMoveStringLiteralDfa7_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(5, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      jjStopStringLiteralDfa_0(6, active0, active1);
      return 7;
   }
   switch(curChar)
   {
      case 45:
         return jjMoveStringLiteralDfa8_0(active0, 2309273485895008384L, active1, 2L);
      case 86:
         return jjMoveStringLiteralDfa8_0(active0, 67108864L, active1, 0L);
      case 97:
         return jjMoveStringLiteralDfa8_0(active0, 864691128455135232L, active1, 0L);
      case 99:
         return jjMoveStringLiteralDfa8_0(active0, 4611686018427387904L, active1, 0L);
      case 100:
         // "directed" (kind 46) ends at 'd'.
         if ((active0 & 0x400000000000L) != 0L)
            return jjStartNfaWithStates_0(7, 46, 65);
         break;
      case 101:
         return jjMoveStringLiteralDfa8_0(active0, 524288L, active1, 0L);
      case 103:
         return jjMoveStringLiteralDfa8_0(active0, 16384L, active1, 0L);
      case 105:
         return jjMoveStringLiteralDfa8_0(active0, 0L, active1, 1025L);
      case 109:
         // "idiagram" (kind 6) ends at 'm'.
         if ((active0 & 0x40L) != 0L)
            return jjStartNfaWithStates_0(7, 6, 65);
         break;
      case 110:
         // 'n' ends "relation" (24), "function" (49) or "decision" (56). The first live bit wins.
         if ((active0 & 0x1000000L) != 0L)
            return jjStartNfaWithStates_0(7, 24, 65);
         else if ((active0 & 0x2000000000000L) != 0L)
            return jjStartNfaWithStates_0(7, 49, 65);
         else if ((active0 & 0x100000000000000L) != 0L)
            return jjStartNfaWithStates_0(7, 56, 65);
         return jjMoveStringLiteralDfa8_0(active0, 68753063936L, active1, 0L);
      case 111:
         return jjMoveStringLiteralDfa8_0(active0, 1152922054366855168L, active1, 0L);
      case 114:
         return jjMoveStringLiteralDfa8_0(active0, 67584L, active1, 0L);
      case 115:
         return jjMoveStringLiteralDfa8_0(active0, 3298536980480L, active1, 0L);
      case 116:
         return jjMoveStringLiteralDfa8_0(active0, 275414777856L, active1, 0L);
      default :
         break;
   }
   return jjStartNfa_0(6, active0, active1);
}
/**
 * Handles the ninth character.
 */
private final int jjMoveStringLiteralDfa8_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(6, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      jjStopStringLiteralDfa_0(7, active0, active1);
      return 8;
   }
   switch(curChar)
   {
      case 83:
         return jjMoveStringLiteralDfa9_0(active0, 67108864L, active1, 0L);
      case 97:
         return jjMoveStringLiteralDfa9_0(active0, 2048L, active1, 0L);
      case 99:
         return jjMoveStringLiteralDfa9_0(active0, 2305843009213693952L, active1, 0L);
      case 101:
         // "relevance" (kind 62) ends at 'e'. Otherwise 'e' keeps the longer candidates.
         if ((active0 & 0x4000000000000000L) != 0L)
            return jjStartNfaWithStates_0(8, 62, 65);
         return jjMoveStringLiteralDfa9_0(active0, 3573949743104L, active1, 2L);
      case 103:
         return jjMoveStringLiteralDfa9_0(active0, 32768L, active1, 0L);
      case 105:
         return jjMoveStringLiteralDfa9_0(active0, 52776591687680L, active1, 0L);
      case 108:
         // "potential" (kind 59) ends at 'l'. Otherwise 'l' keeps the longer candidates.
         if ((active0 & 0x800000000000000L) != 0L)
            return jjStartNfaWithStates_0(8, 59, 65);
         return jjMoveStringLiteralDfa9_0(active0, 288230376151711744L, active1, 0L);
      case 110:
         return jjMoveStringLiteralDfa9_0(active0, 1152921504875806720L, active1, 1L);
      case 114:
         return jjMoveStringLiteralDfa9_0(active0, 3377699720527872L, active1, 0L);
      case 115:
         return jjMoveStringLiteralDfa9_0(active0, 128L, active1, 0L);
      case 116:
         return jjMoveStringLiteralDfa9_0(active0, 68721573888L, active1, 0L);
      case 117:
         return jjMoveStringLiteralDfa9_0(active0, 549760008192L, active1, 0L);
      case 118:
         return jjMoveStringLiteralDfa9_0(active0, 134217728L, active1, 0L);
      case 122:
         return jjMoveStringLiteralDfa9_0(active0, 0L, active1, 1024L);
      default :
         break;
   }
   return jjStartNfa_0(7, active0, active1);
}
/**
 * Handles the tenth character.
 */
private final int jjMoveStringLiteralDfa9_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(7, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      jjStopStringLiteralDfa_0(8, active0, active1);
      return 9;
   }
   switch(curChar)
   {
      case 97:
         return jjMoveStringLiteralDfa10_0(active0, 1152921504743161856L, active1, 0L);
      case 99:
         return jjMoveStringLiteralDfa10_0(active0, 589824L, active1, 0L);
      case 100:
         // "whochanged" (kind 14) ends at 'd'. Otherwise 'd' keeps the longer candidates.
         if ((active0 & 0x4000L) != 0L)
            return jjStartNfaWithStates_0(9, 14, 65);
         return jjMoveStringLiteralDfa10_0(active0, 67108864L, active1, 0L);
      case 101:
         return jjMoveStringLiteralDfa10_0(active0, 3377768440037376L, active1, 1024L);
      case 110:
         return jjMoveStringLiteralDfa10_0(active0, 52776558133248L, active1, 0L);
      case 111:
         return jjMoveStringLiteralDfa10_0(active0, 2305843009482129408L, active1, 0L);
      case 112:
         return jjMoveStringLiteralDfa10_0(active0, 2048L, active1, 0L);
      case 114:
         return jjMoveStringLiteralDfa10_0(active0, 274877906944L, active1, 0L);
      case 115:
         // 's' records "continuous" (22) without ending it, because "continuous-tree" may follow.
         // It can also end "num-states" (29) through jjStopAtPos, because a hyphenated keyword is
         // never handed to the automaton for extension.
         if ((active0 & 0x400000L) != 0L)
         {
            jjmatchedKind = 22;
            jjmatchedPos = 9;
         }
         else if ((active0 & 0x20000000L) != 0L)
            return jjStopAtPos(9, 29);
         return jjMoveStringLiteralDfa10_0(active0, 549789368320L, active1, 0L);
      case 116:
         // 't' ends "convex-set" (40) outright, or ends "constraint" (kind 64, active1 bit 0),
         // which the automaton may still extend.
         if ((active0 & 0x10000000000L) != 0L)
            return jjStopAtPos(9, 40);
         else if ((active1 & 0x1L) != 0L)
            return jjStartNfaWithStates_0(9, 64, 65);
         return jjMoveStringLiteralDfa10_0(active0, 2199023255552L, active1, 0L);
      case 117:
         return jjMoveStringLiteralDfa10_0(active0, 288230376151711744L, active1, 0L);
      case 118:
         return jjMoveStringLiteralDfa10_0(active0, 128L, active1, 0L);
      case 120:
         return jjMoveStringLiteralDfa10_0(active0, 0L, active1, 2L);
      default :
         break;
   }
   return jjStartNfa_0(8, active0, active1);
}
/**
 * Handles the eleventh character.
 */
private final int jjMoveStringLiteralDfa10_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(8, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      jjStopStringLiteralDfa_0(9, active0, active1);
      return 10;
   }
   switch(curChar)
   {
      case 45:
         return jjMoveStringLiteralDfa11_0(active0, 2748779069440L, active1, 0L);
      case 100:
         // "whenchanged" (15) ends at 'd'. Otherwise 'd' keeps the longer candidates.
         if ((active0 & 0x8000L) != 0L)
            return jjStartNfaWithStates_0(10, 15, 65);
         return jjMoveStringLiteralDfa11_0(active0, 268435456L, active1, 1024L);
      case 101:
         // "super-value" (58) ends outright at 'e'.
         if ((active0 & 0x400000000000000L) != 0L)
            return jjStopAtPos(10, 58);
         break;
      case 104:
         // "kindofgraph" (11) ends at 'h'.
         if ((active0 & 0x800L) != 0L)
            return jjStartNfaWithStates_0(10, 11, 65);
         break;
      case 105:
         return jjMoveStringLiteralDfa11_0(active0, 67174400L, active1, 0L);
      case 108:
         return jjMoveStringLiteralDfa11_0(active0, 1156299204327374848L, active1, 0L);
      case 109:
         return jjMoveStringLiteralDfa11_0(active0, 2305843009213693952L, active1, 0L);
      case 110:
         return jjMoveStringLiteralDfa11_0(active0, 128L, active1, 0L);
      case 112:
         return jjMoveStringLiteralDfa11_0(active0, 0L, active1, 2L);
      case 114:
         return jjMoveStringLiteralDfa11_0(active0, 68853694464L, active1, 0L);
      case 116:
         return jjMoveStringLiteralDfa11_0(active0, 52776593784832L, active1, 0L);
      case 118:
         return jjMoveStringLiteralDfa11_0(active0, 274877906944L, active1, 0L);
      case 121:
         return jjMoveStringLiteralDfa11_0(active0, 524288L, active1, 0L);
      default :
         break;
   }
   return jjStartNfa_0(9, active0, active1);
}
/**
 * Handles the twelfth character.
 */
private final int jjMoveStringLiteralDfa11_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(9, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      jjStopStringLiteralDfa_0(10, active0, active1);
      return 11;
   }
   switch(curChar)
   {
      case 45:
         return jjMoveStringLiteralDfa12_0(active0, 1152921504607371264L, active1, 0L);
      case 84:
         return jjMoveStringLiteralDfa12_0(active0, 0L, active1, 1024L);
      case 97:
         return jjMoveStringLiteralDfa12_0(active0, 3377974598434816L, active1, 0L);
      case 98:
         return jjMoveStringLiteralDfa12_0(active0, 2305843009213693952L, active1, 0L);
      case 101:
         // "kind-of-node" (28) ends outright at 'e'. Otherwise 'e' keeps the longer candidates.
         if ((active0 & 0x10000000L) != 0L)
            return jjStopAtPos(11, 28);
         return jjMoveStringLiteralDfa12_0(active0, 52776627339264L, active1, 0L);
      case 105:
         return jjMoveStringLiteralDfa12_0(active0, 167772160L, active1, 0L);
      case 111:
         return jjMoveStringLiteralDfa12_0(active0, 128L, active1, 0L);
      case 114:
         return jjMoveStringLiteralDfa12_0(active0, 0L, active1, 2L);
      case 115:
         return jjMoveStringLiteralDfa12_0(active0, 65536L, active1, 0L);
      case 116:
         return jjMoveStringLiteralDfa12_0(active0, 2748779069440L, active1, 0L);
      case 118:
         return jjMoveStringLiteralDfa12_0(active0, 68719476736L, active1, 0L);
      default :
         break;
   }
   return jjStartNfa_0(10, active0, active1);
}
/**
 * Handles the thirteenth character. "deterministic" (25) and "henrionVSdiez" (26) can still be
 * extended by the automaton. "tree-interval" (38) and "finite-states" (21) stop outright.
 */
private final int jjMoveStringLiteralDfa12_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(10, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      jjStopStringLiteralDfa_0(11, active0, active1);
      return 12;
   }
   switch(curChar)
   {
      case 97:
         return jjMoveStringLiteralDfa13_0(active0, 68853694464L, active1, 1024L);
      case 99:
         if ((active0 & 0x2000000L) != 0L)
            return jjStartNfaWithStates_0(12, 25, 65);
         break;
      case 100:
         return jjMoveStringLiteralDfa13_0(active0, 128L, active1, 0L);
      case 101:
         return jjMoveStringLiteralDfa13_0(active0, 0L, active1, 2L);
      case 105:
         return jjMoveStringLiteralDfa13_0(active0, 2305843009213759488L, active1, 0L);
      case 108:
         if ((active0 & 0x4000000000L) != 0L)
            return jjStopAtPos(12, 38);
         break;
      case 112:
         return jjMoveStringLiteralDfa13_0(active0, 1152921504607371264L, active1, 0L);
      case 114:
         return jjMoveStringLiteralDfa13_0(active0, 55525337202688L, active1, 0L);
      case 115:
         if ((active0 & 0x200000L) != 0L)
            return jjStopAtPos(12, 21);
         break;
      case 116:
         return jjMoveStringLiteralDfa13_0(active0, 3377699720527872L, active1, 0L);
      case 122:
         if ((active0 & 0x4000000L) != 0L)
            return jjStartNfaWithStates_0(12, 26, 65);
         break;
      default :
         break;
   }
   return jjStartNfa_0(11, active0, active1);
}
/**
 * Handles the fourteenth character. "table-interval" (36) ends outright at 'l'.
 */
private final int jjMoveStringLiteralDfa13_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(11, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      jjStopStringLiteralDfa_0(12, active0, active1);
      return 13;
   }
   switch(curChar)
   {
      case 98:
         return jjMoveStringLiteralDfa14_0(active0, 134217728L, active1, 1024L);
      case 101:
         return jjMoveStringLiteralDfa14_0(active0, 2748779069568L, active1, 0L);
      case 105:
         return jjMoveStringLiteralDfa14_0(active0, 3377699720527872L, active1, 0L);
      case 108:
         if ((active0 & 0x1000000000L) != 0L)
            return jjStopAtPos(13, 36);
         break;
      case 110:
         return jjMoveStringLiteralDfa14_0(active0, 2305843009213693952L, active1, 0L);
      case 111:
         return jjMoveStringLiteralDfa14_0(active0, 65536L, active1, 0L);
      case 114:
         return jjMoveStringLiteralDfa14_0(active0, 1152921504607371264L, active1, 0L);
      case 115:
         return jjMoveStringLiteralDfa14_0(active0, 0L, active1, 2L);
      case 118:
         return jjMoveStringLiteralDfa14_0(active0, 52776558133248L, active1, 0L);
      default :
         break;
   }
   return jjStartNfa_0(12, active0, active1);
}
/**
 * Handles the fifteenth character. "continuous-tree" (39) and "credal-set-tree" (41) end at 'e',
 * "id-with-svnodes" (7) at 's', and "visualprecision" (16) at 'n', with room for a longer word.
 */
private final int jjMoveStringLiteralDfa14_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(12, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      jjStopStringLiteralDfa_0(13, active0, active1);
      return 14;
   }
   switch(curChar)
   {
      case 97:
         return jjMoveStringLiteralDfa15_0(active0, 2305895785771827200L, active1, 0L);
      case 101:
         if ((active0 & 0x8000000000L) != 0L)
            return jjStopAtPos(14, 39);
         else if ((active0 & 0x20000000000L) != 0L)
            return jjStopAtPos(14, 41);
         break;
      case 108:
         return jjMoveStringLiteralDfa15_0(active0, 134217728L, active1, 1024L);
      case 110:
         if ((active0 & 0x10000L) != 0L)
            return jjStartNfaWithStates_0(14, 16, 65);
         break;
      case 111:
         return jjMoveStringLiteralDfa15_0(active0, 1156299204327899136L, active1, 0L);
      case 115:
         if ((active0 & 0x80L) != 0L)
            return jjStopAtPos(14, 7);
         return jjMoveStringLiteralDfa15_0(active0, 0L, active1, 2L);
      default :
         break;
   }
   return jjStartNfa_0(13, active0, active1);
}
/**
 * Handles the sixteenth character. "conditional-prob" (60), "type-of-variable" (27),
 * "name-of-relation" (50) and "kind-of-relation" (51) stop outright. "generalizedTable" (74) can
 * still be extended.
 */
private final int jjMoveStringLiteralDfa15_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(13, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      jjStopStringLiteralDfa_0(14, active0, active1);
      return 15;
   }
   switch(curChar)
   {
      case 98:
         if ((active0 & 0x1000000000000000L) != 0L)
            return jjStopAtPos(15, 60);
         break;
      case 101:
         if ((active0 & 0x8000000L) != 0L)
            return jjStopAtPos(15, 27);
         else if ((active1 & 0x400L) != 0L)
            return jjStartNfaWithStates_0(15, 74, 65);
         break;
      case 105:
         return jjMoveStringLiteralDfa16_0(active0, 0L, active1, 2L);
      case 108:
         if ((active0 & 0x100000000000L) != 0L)
         {
            jjmatchedKind = 44;
            jjmatchedPos = 15;
         }
         return jjMoveStringLiteralDfa16_0(active0, 35184372088832L, active1, 0L);
      case 110:
         if ((active0 & 0x4000000000000L) != 0L)
            return jjStopAtPos(15, 50);
         else if ((active0 & 0x8000000000000L) != 0L)
            return jjStopAtPos(15, 51);
         break;
      case 112:
         return jjMoveStringLiteralDfa16_0(active0, 524288L, active1, 0L);
      case 116:
         return jjMoveStringLiteralDfa16_0(active0, 2305843009213693952L, active1, 0L);
      default :
         break;
   }
   return jjStartNfa_0(14, active0, active1);
}
/**
 * Handles the seventeenth character. "default-intervals" (45) ends at 's'.
 */
private final int jjMoveStringLiteralDfa16_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(14, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      jjStopStringLiteralDfa_0(15, active0, active1);
      return 16;
   }
   switch(curChar)
   {
      case 101:
         return jjMoveStringLiteralDfa17_0(active0, 524288L, active1, 0L);
      case 105:
         return jjMoveStringLiteralDfa17_0(active0, 2305843009213693952L, active1, 0L);
      case 111:
         return jjMoveStringLiteralDfa17_0(active0, 0L, active1, 2L);
      case 115:
         if ((active0 & 0x200000000000L) != 0L)
            return jjStopAtPos(16, 45);
         break;
      default :
         break;
   }
   return jjStartNfa_0(15, active0, active1);
}
/**
 * Handles the eighteenth character. "logical-expression" (kind 65, active1 bit 1) ends outright at
 * 'n'.
 */
private final int jjMoveStringLiteralDfa17_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(15, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      jjStopStringLiteralDfa_0(16, active0, active1);
      return 17;
   }
   switch(curChar)
   {
      case 110:
         if ((active1 & 0x2L) != 0L)
            return jjStopAtPos(17, 65);
         break;
      case 111:
         return jjMoveStringLiteralDfa18_0(active0, 2305843009213693952L, active1, 0L);
      case 114:
         return jjMoveStringLiteralDfa18_0(active0, 524288L, active1, 0L);
      default :
         break;
   }
   return jjStartNfa_0(16, active0, active1);
}
/**
 * Handles the nineteenth character. From here on no active1 kind is long enough, so 0L is passed
 * for it. "utility-combination" (61) ends at 'n'.
 */
private final int jjMoveStringLiteralDfa18_0(long old0, long active0, long old1, long active1)
{
   if (((active0 &= old0) | (active1 &= old1)) == 0L)
      return jjStartNfa_0(16, old0, old1);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      jjStopStringLiteralDfa_0(17, active0, 0L);
      return 18;
   }
   switch(curChar)
   {
      case 110:
         if ((active0 & 0x2000000000000000L) != 0L)
            return jjStopAtPos(18, 61);
         break;
      case 116:
         return jjMoveStringLiteralDfa19_0(active0, 524288L);
      default :
         break;
   }
   return jjStartNfa_0(17, active0, 0L);
}
/**
 * This step and the next two carry only bit 19, "consistency-properties", one fixed character at a
 * time.
 */
private final int jjMoveStringLiteralDfa19_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(17, old0, 0L);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      jjStopStringLiteralDfa_0(18, active0, 0L);
      return 19;
   }
   switch(curChar)
   {
      case 105:
         return jjMoveStringLiteralDfa20_0(active0, 524288L);
      default :
         break;
   }
   return jjStartNfa_0(18, active0, 0L);
}
private final int jjMoveStringLiteralDfa20_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(18, old0, 0L);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      jjStopStringLiteralDfa_0(19, active0, 0L);
      return 20;
   }
   switch(curChar)
   {
      case 101:
         return jjMoveStringLiteralDfa21_0(active0, 524288L);
      default :
         break;
   }
   return jjStartNfa_0(19, active0, 0L);
}
private final int jjMoveStringLiteralDfa21_0(long old0, long active0)
{
   if (((active0 &= old0)) == 0L)
      return jjStartNfa_0(19, old0, 0L);
   try { curChar = input_stream.readChar(); }
   catch(IOException e) {
      jjStopStringLiteralDfa_0(20, active0, 0L);
      return 21;
   }
   switch(curChar)
   {
      case 115:
         // The full 22-character "consistency-properties" (kind 19) ends at position 21. This is
         // the deepest point the chain reaches.
         if ((active0 & 0x80000L) != 0L)
            return jjStopAtPos(21, 19);
         break;
      default :
         break;
   }
   return jjStartNfa_0(20, active0, 0L);
}
/**
 * Adds state to the set being built for the next character, at most once per step. jjrounds[state]
 * remembers the round in which the state was last added, so a state reachable from several live
 * states is stored only once.
 */
private final void jjCheckNAdd(int state)
{
   if (jjrounds[state] != jjround)
   {
      jjstateSet[jjnewStateCnt++] = state;
      jjrounds[state] = jjround;
   }
}
/**
 * Appends jjnextStates[start] through jjnextStates[end], both inclusive, without the jjrounds
 * check. The do-while always appends at least the entry at start.
 */
private final void jjAddStates(int start, int end)
{
   do {
      jjstateSet[jjnewStateCnt++] = jjnextStates[start];
   } while (start++ != end);
}
/**
 * Adds two explicit states, each with the once-per-step check.
 */
private final void jjCheckNAddTwoStates(int state1, int state2)
{
   jjCheckNAdd(state1);
   jjCheckNAdd(state2);
}
/**
 * Adds the inclusive range of jjnextStates entries, each with the once-per-step check.
 */
private final void jjCheckNAddStates(int start, int end)
{
   do {
      jjCheckNAdd(jjnextStates[start]);
   } while (start++ != end);
}
/**
 * Adds exactly jjnextStates[start] and jjnextStates[start + 1].
 */
private final void jjCheckNAddStates(int start)
{
   jjCheckNAdd(jjnextStates[start]);
   jjCheckNAdd(jjnextStates[start + 1]);
}
/**
 * Used for characters of 128 and above. The word selected by (curChar & 0xff) >> 6 is all zeros
 * for low bytes 0–127 and all ones for 128–255. For example, 233 selects word 3 and passes, while
 * 0x0141 has low byte 65, selects word 1 and fails.
 */
static final long[] jjbitVec0 = {
   0x0L, 0x0L, 0xffffffffffffffffL, 0xffffffffffffffffL
};
/**
 * Runs the character-class automaton from startState, with curChar as the character at index
 * curPos of the token. It keeps reading until no state survives or input ends, and returns the
 * number of characters consumed. Live states sit in one half of jjstateSet while their successors
 * are written into the other half. At each character the lowest kind accepted by any state is
 * written to jjmatchedKind with its position, so the last such write is the longest match. A
 * startState of -1 matches no case and ends after one step.
 */
private final int jjMoveNfa_0(int startState, int curPos)
{
   int startsAt = 0;
   // The first step reads the start state from index 0 and writes its successors from index 63 up,
   // into the upper half.
   jjnewStateCnt = 63;
   int i = 1;
   jjstateSet[0] = startState;
   // 0x7fffffff means no state accepted the current character. Each `kind > N` test below keeps
   // the smallest kind number accepted at this position.
   int kind = 0x7fffffff;
   for (;;)
   {
      // Raising jjround makes every jjrounds entry stale, so jjCheckNAdd admits each state again
      // for the new character. Before the counter wraps, ReInitRounds restarts it with marks that
      // differ from it.
      if (++jjround == 0x7fffffff)
         ReInitRounds();
      // There are three classification branches. Below 64, the character's own bit is tested. From
      // 64 to 127, bit curChar & 63 is tested against a second set of masks. Above that, jjbitVec0
      // is consulted. Each branch walks every live state from the top of its half down to
      // startsAt.
      if (curChar < 64)
      {
         long l = 1L << curChar;
         do
         {
            switch(jjstateSet[--i])
            {
               case 0:
                  // State 0 is the token start, and this if-else chain picks one successor group.
                  // The first mask adds 38, 39, 54 and 55, which are entries 0–3 of jjnextStates.
                  // The second mask adds 36, 26 and 32. '"' adds 59, 61 and 62, and '/' adds 13
                  // and 18, the two comment openers.
                  if ((0xd7ff40f8fffff9ffL & l) != 0L)
                     jjCheckNAddStates(0, 3);
                  else if ((0x280000000000L & l) != 0L)
                     jjCheckNAddStates(4, 6);
                  else if (curChar == 34)
                     jjCheckNAddStates(7, 9);
                  else if (curChar == 47)
                     jjAddStates(10, 11);
                  // Apart from the chain above, a character in this mask records kind 83 and adds
                  // number states 25, 26, 27, 29, 32 and 33. A character in the other mask is kind
                  // 1, a one-character match that jjtoToken excludes, so getNextToken drops it.
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 83)
                        kind = 83;
                     jjCheckNAddStates(12, 17);
                  }
                  else if ((0x100002600L & l) != 0L)
                  {
                     if (kind > 1)
                        kind = 1;
                  }
                  break;
               // States 2, 3 and 7 lie on the "true"/"false" spellings, but in every branch they
               // also act like word state 65. A prefix such as "tr" followed by other word
               // characters therefore still ends as kind 89.
               case 2:
                  if ((0xd7ff40f8fffff9ffL & l) != 0L)
                  {
                     if (kind > 89)
                        kind = 89;
                     jjCheckNAdd(56);
                  }
                  if ((0xd7ff40f8fffff9ffL & l) != 0L)
                     jjCheckNAddTwoStates(54, 55);
                  if ((0xd7ff40f8fffff9ffL & l) != 0L)
                     jjCheckNAddTwoStates(40, 41);
                  if ((0xd7ff40f8fffff9ffL & l) != 0L)
                     jjCheckNAddTwoStates(38, 39);
                  break;
               case 3:
                  if ((0xd7ff40f8fffff9ffL & l) != 0L)
                  {
                     if (kind > 89)
                        kind = 89;
                     jjCheckNAdd(56);
                  }
                  if ((0xd7ff40f8fffff9ffL & l) != 0L)
                     jjCheckNAddTwoStates(54, 55);
                  if ((0xd7ff40f8fffff9ffL & l) != 0L)
                     jjCheckNAddTwoStates(40, 41);
                  if ((0xd7ff40f8fffff9ffL & l) != 0L)
                     jjCheckNAddTwoStates(38, 39);
                  break;
               case 7:
                  if ((0xd7ff40f8fffff9ffL & l) != 0L)
                  {
                     if (kind > 89)
                        kind = 89;
                     jjCheckNAdd(56);
                  }
                  if ((0xd7ff40f8fffff9ffL & l) != 0L)
                     jjCheckNAddTwoStates(54, 55);
                  if ((0xd7ff40f8fffff9ffL & l) != 0L)
                     jjCheckNAddTwoStates(40, 41);
                  if ((0xd7ff40f8fffff9ffL & l) != 0L)
                     jjCheckNAddTwoStates(38, 39);
                  break;
               case 10:
                  // '^', handled in state 0 and state 9 of the 64–127 branch, adds states 10 and
                  // 11. State 10 loops over spaces and state 11 accepts '2' as kind 95, so "^2"
                  // and "^   2" both match kind 95.
                  if (curChar == 32)
                     jjAddStates(21, 22);
                  break;
               case 11:
                  if (curChar == 50 && kind > 95)
                     kind = 95;
                  break;
               case 12:
                  // '/' adds 13, which waits for a second '/', and 18, which waits for '*'.
                  if (curChar == 47)
                     jjAddStates(10, 11);
                  break;
               case 13:
                  // After "//", state 14 consumes the comment text. State 15 accepts a newline
                  // (character 10) as kind 2, and state 17 accepts a carriage return (13) that
                  // state 16 then needs followed by a newline. So kind 2 always ends with
                  // character 10. jjtoToken leaves kind 2 out, so getNextToken discards the
                  // comment.
                  if (curChar == 47)
                     jjCheckNAddStates(23, 25);
                  break;
               case 14:
                  if ((0xffffffffffffdbffL & l) != 0L)
                     jjCheckNAddStates(23, 25);
                  break;
               case 15:
               case 16:
                  if (curChar == 10 && kind > 2)
                     kind = 2;
                  break;
               case 17:
                  if (curChar == 13)
                     jjstateSet[jjnewStateCnt++] = 16;
                  break;
               case 18:
                  if (curChar == 42)
                     jjCheckNAddTwoStates(19, 20);
                  break;
               case 19:
                  if ((0xfffffbffffffffffL & l) != 0L)
                     jjCheckNAddTwoStates(19, 20);
                  break;
               case 20:
                  if (curChar == 42)
                     jjAddStates(26, 27);
                  break;
               case 21:
                  if ((0xffff7fffffffffffL & l) != 0L)
                     jjCheckNAddTwoStates(22, 20);
                  break;
               case 22:
                  if ((0xfffffbffffffffffL & l) != 0L)
                     jjCheckNAddTwoStates(22, 20);
                  break;
               case 23:
                  if (curChar == 47 && kind > 3)
                     kind = 3;
                  break;
               case 24:
                  // Runs of this class from the start give kind 83. State 24 offers the same
                  // continuations as the state 0 branch, and state 25 keeps extending the run.
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 83)
                     kind = 83;
                  jjCheckNAddStates(12, 17);
                  break;
               case 25:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 83)
                     kind = 83;
                  jjCheckNAdd(25);
                  break;
               case 26:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(18, 20);
                  break;
               case 27:
                  // A '.' after a class run leads to state 28, which accepts more of the class,
                  // and to state 29. State 29's letter test, in the 64–127 branch, begins the
                  // exponent-like part that ends in kind 85.
                  if (curChar == 46)
                     jjCheckNAddTwoStates(28, 29);
                  break;
               case 28:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(28, 29);
                  break;
               case 30:
                  // After state 29's letter, one optional character of the 0x280000000000L mask
                  // may come in state 30. Then state 31 records kind 85 for each class character.
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(31);
                  break;
               case 31:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 85)
                     kind = 85;
                  jjCheckNAdd(31);
                  break;
               case 32:
                  // A class run followed by '.' records kind 86 at the '.' itself, so text like
                  // "7." already matches. State 34 extends kind 86 over further class characters.
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(32, 33);
                  break;
               case 33:
                  if (curChar != 46)
                     break;
                  if (kind > 86)
                     kind = 86;
                  jjCheckNAdd(34);
                  break;
               case 34:
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 86)
                     kind = 86;
                  jjCheckNAdd(34);
                  break;
               case 35:
                  // A character of the 0x280000000000L mask opens the same three branches as state
                  // 0's second test: kind 84 runs through state 36, and the decimal and exponent
                  // forms go through states 26 and 32.
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAddStates(4, 6);
                  break;
               case 36:
                  // Kind 84 is only ever recorded in state 36, which is reached after a leading
                  // mask character (state 0 or 35) or after '+' or '-' through state 63.
                  if ((0x3ff000000000000L & l) == 0L)
                     break;
                  if (kind > 84)
                     kind = 84;
                  jjCheckNAdd(36);
                  break;
               case 37:
                  // States 37 to 49 build kind 88. A word (states 38 to 40) is followed by '['
                  // (state 41). Then come items separated by ',' (state 45), each either word text
                  // (42 to 48) or a mask character followed by class characters (50 to 53). The
                  // form closes with ']' in state 49.
                  if ((0xd7ff40f8fffff9ffL & l) != 0L)
                     jjCheckNAddStates(0, 3);
                  break;
               case 38:
                  if ((0xd7ff40f8fffff9ffL & l) != 0L)
                     jjCheckNAddTwoStates(38, 39);
                  break;
               case 40:
                  if ((0xd7ff40f8fffff9ffL & l) != 0L)
                     jjCheckNAddTwoStates(40, 41);
                  break;
               case 42:
                  if ((0xd7ff40f8fffff9ffL & l) != 0L)
                     jjAddStates(28, 29);
                  break;
               case 44:
                  if ((0xd7ff40f8fffff9ffL & l) != 0L)
                     jjCheckNAddStates(30, 32);
                  break;
               case 45:
                  // A ',' between bracket items opens the next item through states 46, 47 and 50.
                  if (curChar == 44)
                     jjCheckNAddStates(33, 35);
                  break;
               case 46:
                  if ((0xd7ff40f8fffff9ffL & l) != 0L)
                     jjCheckNAddTwoStates(46, 47);
                  break;
               case 48:
                  if ((0xd7ff40f8fffff9ffL & l) != 0L)
                     jjCheckNAddStates(36, 38);
                  break;
               case 50:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(51);
                  break;
               case 51:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(39, 41);
                  break;
               case 52:
                  if ((0x280000000000L & l) != 0L)
                     jjCheckNAdd(53);
                  break;
               case 53:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(42, 44);
                  break;
               case 54:
                  if ((0xd7ff40f8fffff9ffL & l) != 0L)
                     jjCheckNAddTwoStates(54, 55);
                  break;
               case 56:
                  if ((0xd7ff40f8fffff9ffL & l) == 0L)
                     break;
                  if (kind > 89)
                     kind = 89;
                  jjCheckNAdd(56);
                  break;
               case 58:
                  // '"' opens two alternatives. States 59 and 60 accept only class characters
                  // before the closing '"' (kind 93), while 61 and 62 accept other body text (kind
                  // 94). When both close on the same quote, the `kind >` tests keep 93.
                  if (curChar == 34)
                     jjCheckNAddStates(7, 9);
                  break;
               case 59:
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(59, 60);
                  break;
               case 60:
                  if (curChar == 34 && kind > 93)
                     kind = 93;
                  break;
               case 61:
                  if ((0xfffffffbffffffffL & l) != 0L)
                     jjCheckNAddTwoStates(61, 62);
                  break;
               case 62:
                  if (curChar == 34 && kind > 94)
                     kind = 94;
                  break;
               case 63:
                  // State 63 is entered after '+' (or after '-' via jjStopStringLiteralDfa_0). A
                  // class character continues into the kind 86 path (32, 33), the kind 85 path
                  // (26) and kind 84 (36). Kind 84 is recorded at once, so "+" followed by one
                  // such character already makes a longer match than kind 99.
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddTwoStates(32, 33);
                  if ((0x3ff000000000000L & l) != 0L)
                     jjCheckNAddStates(18, 20);
                  if ((0x3ff000000000000L & l) != 0L)
                  {
                     if (kind > 84)
                        kind = 84;
                     jjCheckNAdd(36);
                  }
                  break;
               case 64:
                  // State 64 follows '#', '&' and a lone '<'. It lets them continue into word or
                  // bracket text, but records no kind until a later state does.
                  if ((0xd7ff40f8fffff9ffL & l) != 0L)
                     jjCheckNAddTwoStates(54, 55);
                  if ((0xd7ff40f8fffff9ffL & l) != 0L)
                     jjCheckNAddTwoStates(38, 39);
                  break;
               case 65:
                  // State 65 is the resume point after a keyword or keyword prefix. A word
                  // character here records kind 89 at once and adds state 56 to extend it. States
                  // 38 to 41 keep a bracket form (kind 88) possible.
                  if ((0xd7ff40f8fffff9ffL & l) != 0L)
                  {
                     if (kind > 89)
                        kind = 89;
                     jjCheckNAdd(56);
                  }
                  if ((0xd7ff40f8fffff9ffL & l) != 0L)
                     jjCheckNAddTwoStates(54, 55);
                  if ((0xd7ff40f8fffff9ffL & l) != 0L)
                     jjCheckNAddTwoStates(40, 41);
                  if ((0xd7ff40f8fffff9ffL & l) != 0L)
                     jjCheckNAddTwoStates(38, 39);
                  break;
                default : break;
            }
         } while(i != startsAt);
      }
      else if (curChar < 128)
      {
         // For characters 64 to 127, the bit index is curChar & 63 (077 in octal). For example,
         // 'a' (97) tests bit 33 of these masks.
         long l = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               case 0:
                  // From the start, a word character adds 38, 39, 54 and 55, or '^' opens the kind
                  // 95 path. A letter-mask character records kind 89 and adds 40, 41 and 56. 'f'
                  // and 't' also enter states 7 and 3 for "false" and "true".
                  if ((0xc7ffffff97ffffffL & l) != 0L)
                     jjCheckNAddStates(0, 3);
                  else if (curChar == 94)
                     jjAddStates(21, 22);
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 89)
                        kind = 89;
                     jjCheckNAddStates(48, 50);
                  }
                  if (curChar == 102)
                     jjstateSet[jjnewStateCnt++] = 7;
                  else if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 3;
                  break;
               case 1:
                  // State 1 is reached after "tru" or "fals". 'e' completes either as kind 75,
                  // which is lower than 89 and so wins at the same position.
                  if (curChar == 101 && kind > 75)
                     kind = 75;
                  break;
               case 2:
                  if ((0xc7ffffff97ffffffL & l) != 0L)
                  {
                     if (kind > 89)
                        kind = 89;
                     jjCheckNAdd(56);
                  }
                  else if (curChar == 91)
                     jjCheckNAddStates(45, 47);
                  if ((0xc7ffffff97ffffffL & l) != 0L)
                     jjCheckNAddTwoStates(54, 55);
                  if ((0xc7ffffff97ffffffL & l) != 0L)
                     jjCheckNAddTwoStates(40, 41);
                  if ((0xc7ffffff97ffffffL & l) != 0L)
                     jjCheckNAddTwoStates(38, 39);
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 89)
                        kind = 89;
                     jjCheckNAdd(56);
                  }
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddTwoStates(40, 41);
                  // After "tr", 'u' leads to state 1.
                  if (curChar == 117)
                     jjCheckNAdd(1);
                  break;
               case 3:
                  if ((0xc7ffffff97ffffffL & l) != 0L)
                  {
                     if (kind > 89)
                        kind = 89;
                     jjCheckNAdd(56);
                  }
                  else if (curChar == 91)
                     jjCheckNAddStates(45, 47);
                  if ((0xc7ffffff97ffffffL & l) != 0L)
                     jjCheckNAddTwoStates(54, 55);
                  if ((0xc7ffffff97ffffffL & l) != 0L)
                     jjCheckNAddTwoStates(40, 41);
                  if ((0xc7ffffff97ffffffL & l) != 0L)
                     jjCheckNAddTwoStates(38, 39);
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 89)
                        kind = 89;
                     jjCheckNAdd(56);
                  }
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddTwoStates(40, 41);
                  // After 't', 'r' leads to state 2.
                  if (curChar == 114)
                     jjstateSet[jjnewStateCnt++] = 2;
                  break;
               case 4:
                  if (curChar == 116)
                     jjstateSet[jjnewStateCnt++] = 3;
                  break;
               case 5:
                  if (curChar == 115)
                     jjCheckNAdd(1);
                  break;
               case 6:
                  if (curChar == 108)
                     jjstateSet[jjnewStateCnt++] = 5;
                  break;
               case 7:
                  if ((0xc7ffffff97ffffffL & l) != 0L)
                  {
                     if (kind > 89)
                        kind = 89;
                     jjCheckNAdd(56);
                  }
                  else if (curChar == 91)
                     jjCheckNAddStates(45, 47);
                  if ((0xc7ffffff97ffffffL & l) != 0L)
                     jjCheckNAddTwoStates(54, 55);
                  if ((0xc7ffffff97ffffffL & l) != 0L)
                     jjCheckNAddTwoStates(40, 41);
                  if ((0xc7ffffff97ffffffL & l) != 0L)
                     jjCheckNAddTwoStates(38, 39);
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 89)
                        kind = 89;
                     jjCheckNAdd(56);
                  }
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddTwoStates(40, 41);
                  // After 'f', 'a' leads to state 6, then 'l' to 5 and 's' to 1.
                  if (curChar == 97)
                     jjstateSet[jjnewStateCnt++] = 6;
                  break;
               case 8:
                  if (curChar == 102)
                     jjstateSet[jjnewStateCnt++] = 7;
                  break;
               case 9:
                  if (curChar == 94)
                     jjAddStates(21, 22);
                  break;
               case 14:
                  // Inside a "//" comment, every character from 64 to 127 continues the text with
                  // no mask test.
                  jjAddStates(23, 25);
                  break;
               case 19:
                  // Inside a block comment, every character from 64 to 127 continues the body.
                  // State 20 is re-added so that a later '*' can still close it.
                  jjCheckNAddTwoStates(19, 20);
                  break;
               case 21:
               case 22:
                  jjCheckNAddTwoStates(22, 20);
                  break;
               case 29:
                  // State 29's letter test adds 30 and 31 (jjnextStates 51 and 52), which gives an
                  // optional mask character and then the kind 85 digits.
                  if ((0x2000000020L & l) != 0L)
                     jjAddStates(51, 52);
                  break;
               case 37:
                  if ((0xc7ffffff97ffffffL & l) != 0L)
                     jjCheckNAddStates(0, 3);
                  break;
               case 38:
                  if ((0xc7ffffff97ffffffL & l) != 0L)
                     jjCheckNAddTwoStates(38, 39);
                  break;
               case 39:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddTwoStates(40, 41);
                  break;
               case 40:
                  if ((0xc7ffffff97ffffffL & l) != 0L)
                     jjCheckNAddTwoStates(40, 41);
                  break;
               case 41:
                  // '[' after word text opens the item list of a kind 88 form through states 42,
                  // 43 and 52.
                  if (curChar == 91)
                     jjCheckNAddStates(45, 47);
                  break;
               case 42:
                  if ((0xc7ffffff97ffffffL & l) != 0L)
                     jjCheckNAddTwoStates(42, 43);
                  break;
               case 43:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(30, 32);
                  break;
               case 44:
                  if ((0xc7ffffff97ffffffL & l) != 0L)
                     jjCheckNAddStates(30, 32);
                  break;
               case 46:
                  if ((0xc7ffffff97ffffffL & l) != 0L)
                     jjAddStates(53, 54);
                  break;
               case 47:
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddStates(36, 38);
                  break;
               case 48:
                  if ((0xc7ffffff97ffffffL & l) != 0L)
                     jjCheckNAddStates(36, 38);
                  break;
               case 49:
                  // ']' completes kind 88. Nothing follows it, so this ends the bracket form.
                  if (curChar == 93 && kind > 88)
                     kind = 88;
                  break;
               case 54:
                  if ((0xc7ffffff97ffffffL & l) != 0L)
                     jjCheckNAddTwoStates(54, 55);
                  break;
               case 55:
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 89)
                     kind = 89;
                  jjCheckNAdd(56);
                  break;
               // State 56 is the tail of a word. Each further word character extends kind 89 by
               // one position.
               case 56:
                  if ((0xc7ffffff97ffffffL & l) == 0L)
                     break;
                  if (kind > 89)
                     kind = 89;
                  jjCheckNAdd(56);
                  break;
               case 57:
                  if ((0x7fffffe87fffffeL & l) == 0L)
                     break;
                  if (kind > 89)
                     kind = 89;
                  jjCheckNAddStates(48, 50);
                  break;
               case 61:
                  // Inside the second string alternative, every character from 64 to 127 belongs
                  // to the body and keeps the closing-quote state 62 available.
                  jjAddStates(55, 56);
                  break;
               case 64:
                  if ((0xc7ffffff97ffffffL & l) != 0L)
                     jjCheckNAddTwoStates(54, 55);
                  if ((0xc7ffffff97ffffffL & l) != 0L)
                     jjCheckNAddTwoStates(38, 39);
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 89)
                        kind = 89;
                     jjCheckNAdd(56);
                  }
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddTwoStates(40, 41);
                  break;
               case 65:
                  if ((0xc7ffffff97ffffffL & l) != 0L)
                  {
                     if (kind > 89)
                        kind = 89;
                     jjCheckNAdd(56);
                  }
                  else if (curChar == 91)
                     jjCheckNAddStates(45, 47);
                  if ((0xc7ffffff97ffffffL & l) != 0L)
                     jjCheckNAddTwoStates(54, 55);
                  if ((0xc7ffffff97ffffffL & l) != 0L)
                     jjCheckNAddTwoStates(40, 41);
                  if ((0xc7ffffff97ffffffL & l) != 0L)
                     jjCheckNAddTwoStates(38, 39);
                  if ((0x7fffffe87fffffeL & l) != 0L)
                  {
                     if (kind > 89)
                        kind = 89;
                     jjCheckNAdd(56);
                  }
                  if ((0x7fffffe87fffffeL & l) != 0L)
                     jjCheckNAddTwoStates(40, 41);
                  break;
                default : break;
            }
         } while(i != startsAt);
      }
      else
      {
         // For characters of 128 and above, only the low byte counts. (curChar & 0xff) >> 6
         // selects a jjbitVec0 word and curChar & 63 selects the bit. So word, comment and string
         // states accept any character whose low byte is 128–255.
         int i2 = (curChar & 0xff) >> 6;
         long l2 = 1L << (curChar & 077);
         do
         {
            switch(jjstateSet[--i])
            {
               case 0:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjCheckNAddStates(0, 3);
                  break;
               case 2:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjCheckNAddTwoStates(38, 39);
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjCheckNAddTwoStates(40, 41);
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjCheckNAddTwoStates(54, 55);
                  if ((jjbitVec0[i2] & l2) != 0L)
                  {
                     if (kind > 89)
                        kind = 89;
                     jjCheckNAdd(56);
                  }
                  break;
               case 3:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjCheckNAddTwoStates(38, 39);
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjCheckNAddTwoStates(40, 41);
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjCheckNAddTwoStates(54, 55);
                  if ((jjbitVec0[i2] & l2) != 0L)
                  {
                     if (kind > 89)
                        kind = 89;
                     jjCheckNAdd(56);
                  }
                  break;
               case 7:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjCheckNAddTwoStates(38, 39);
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjCheckNAddTwoStates(40, 41);
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjCheckNAddTwoStates(54, 55);
                  if ((jjbitVec0[i2] & l2) != 0L)
                  {
                     if (kind > 89)
                        kind = 89;
                     jjCheckNAdd(56);
                  }
                  break;
               case 14:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjAddStates(23, 25);
                  break;
               case 19:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjCheckNAddTwoStates(19, 20);
                  break;
               case 21:
               case 22:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjCheckNAddTwoStates(22, 20);
                  break;
               case 38:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjCheckNAddTwoStates(38, 39);
                  break;
               case 40:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjCheckNAddTwoStates(40, 41);
                  break;
               case 42:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjAddStates(28, 29);
                  break;
               case 44:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjCheckNAddStates(30, 32);
                  break;
               case 46:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjAddStates(53, 54);
                  break;
               case 48:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjCheckNAddStates(36, 38);
                  break;
               case 54:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjCheckNAddTwoStates(54, 55);
                  break;
               case 56:
                  if ((jjbitVec0[i2] & l2) == 0L)
                     break;
                  if (kind > 89)
                     kind = 89;
                  jjCheckNAdd(56);
                  break;
               case 61:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjAddStates(55, 56);
                  break;
               case 64:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjCheckNAddTwoStates(38, 39);
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjCheckNAddTwoStates(54, 55);
                  break;
               case 65:
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjCheckNAddTwoStates(38, 39);
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjCheckNAddTwoStates(40, 41);
                  if ((jjbitVec0[i2] & l2) != 0L)
                     jjCheckNAddTwoStates(54, 55);
                  if ((jjbitVec0[i2] & l2) != 0L)
                  {
                     if (kind > 89)
                        kind = 89;
                     jjCheckNAdd(56);
                  }
                  break;
                default : break;
            }
         } while(i != startsAt);
      }
      // A kind accepted at this character becomes the match and overwrites any shorter one. The
      // sentinel is then restored for the next character.
      if (kind != 0x7fffffff)
      {
         jjmatchedKind = kind;
         jjmatchedPos = curPos;
         kind = 0x7fffffff;
      }
      // This swaps halves. i gets the end of the newly filled half, jjnewStateCnt gets the old
      // startsAt for the next writes, and startsAt becomes 63 minus that. If no successor was
      // added, i equals the new startsAt and the count read is returned.
      ++curPos;
      if ((i = jjnewStateCnt) == (startsAt = 63 - (jjnewStateCnt = startsAt)))
         return curPos;
      // End of input also ends the automaton, keeping whatever match was recorded.
      try { curChar = input_stream.readChar(); }
      catch(IOException e) { return curPos; }
   }
}
/**
 * Holds successor lists for jjAddStates and jjCheckNAddStates, addressed by inclusive index
 * ranges. Range 0–3 is states 38, 39, 54 and 55, and range 7–9 is 59, 61 and 62.
 */
static final int[] jjnextStates = {
   38, 39, 54, 55, 36, 26, 32, 59, 61, 62, 13, 18, 25, 26, 27, 29, 32, 33, 26, 
   27, 29, 10, 11, 14, 15, 17, 21, 23, 42, 43, 44, 45, 49, 46, 47, 50, 45, 48, 
   49, 45, 51, 49, 53, 45, 49, 42, 43, 52, 40, 41, 56, 30, 31, 46, 47, 61, 62, 
};

/** Token literal values. */
public static final String[] jjstrLiteralImages = {
"", null, null, null, "graph", "network", "idiagram", "id-with-svnodes", "uid", 
"bnet", "title", "kindofgraph", "comment", "author", "whochanged", "whenchanged", 
"visualprecision", "version", "locked", "consistency-properties", "node", 
"finite-states", "continuous", "link", "relation", "deterministic", 
"henrionVSdiez", "type-of-variable", "kind-of-node", "num-states", "unit", 
"pos_x", "pos_y", "states", "values", "table", "table-interval", "tree", 
"tree-interval", "continuous-tree", "convex-set", "credal-set-tree", "case", 
"default", "default-interval", "default-intervals", "directed", "every", 
"active", "function", "name-of-relation", "kind-of-relation", "exp", "min", 
"max", "chance", "decision", "utility", "super-value", "potential", 
"conditional-prob", "utility-combination", "relevance", "purpose", "constraint", 
"logical-expression", "Gauss", "in", "&", "|", "->", "<->", "!", "range", 
"generalizedTable", null, null, null, "(", ")", ",", "[", "]", null, null, 
null, null, "#", null, null, null, null, "=", null, null, null, "{", "}", ";", 
"+", "-", "*", };
/**
 * Only one lexical state exists, so SwitchTo accepts only 0.
 */
public static final String[] lexStateNames = {
   "DEFAULT",
};
/**
 * Bit k of word k >> 6 marks kind k as a token to return. Kind 89 gives 89 >> 6 = 1 and 89 & 63 =
 * 25, and bit 25 of 0x3ff3ffcfffL is set. The low nibble 0x1 of word 0 leaves kinds 1 to 3 unset,
 * so getNextToken drops them.
 */
static final long[] jjtoToken = {
   0xfffffffffffffff1L, 0x3ff3ffcfffL, 
};
/**
 * Bits 1 to 3 are set here, the same kinds that jjtoToken leaves out.
 */
static final long[] jjtoSkip = {
   0xeL, 0x0L, 
};
/**
 * This is the source of characters and of the begin and end positions copied into each Token.
 * ReInit replaces it.
 */
protected SimpleCharStream input_stream;
/**
 * Holds, for each of the 63 automaton states, the round in which it was last added, compared
 * against jjround by jjCheckNAdd.
 */
private final int[] jjrounds = new int[63];
/**
 * Holds two halves of 63 entries each, one for the states live at the current character and one
 * for their successors. jjMoveNfa_0 alternates between them.
 */
private final int[] jjstateSet = new int[126];
/**
 * This is the character under examination. Each literal step reads the next character into it
 * before switching, and jjMoveNfa_0 starts by classifying whatever it holds, so the two stages
 * hand over through this field.
 */
protected char curChar;
/** Constructor. */
public BayesNetParseTokenManager(SimpleCharStream stream){
   // jjround and every jjrounds entry start at 0. The first step raises jjround to 1, so no state
   // looks already added, even without ReInitRounds.
   input_stream = stream;
}

/** Constructor. */
public BayesNetParseTokenManager(SimpleCharStream stream, int lexState){
   this(stream);
   // Any lexState other than 0 makes SwitchTo throw after the stream has already been set.
   SwitchTo(lexState);
}

/** Reinitialise token manager. */
public void ReInit(SimpleCharStream stream)
{
   // Resets the match position, the lexical state and the stream, and clears the round marks.
   // jjmatchedKind is left as is because getNextToken overwrites it before each use.
   jjnewStateCnt = 0;
   jjmatchedPos = 0;
   curLexState = defaultLexState;
   input_stream = stream;
   ReInitRounds();
}
/**
 * Puts jjround at 0x80000001 and every mark at 0x80000000. No mark then equals the round in use,
 * and the counter has the whole range up to 0x7fffffff before the next reset.
 */
private final void ReInitRounds()
{
   int i;
   jjround = 0x80000001;
   for (i = 63; i-- > 0;)
      jjrounds[i] = 0x80000000;
}

/** Reinitialise token manager. */
public void ReInit(SimpleCharStream stream, int lexState)
{
   ReInit(stream);
   SwitchTo(lexState);
}

/** Switch to specified lex state. */
public void SwitchTo(int lexState)
{
   // Only 0 is valid. Any other value throws TokenMgrError with INVALID_LEXICAL_STATE, and
   // curLexState keeps its old value.
   if (lexState >= 1 || lexState < 0)
      throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.", TokenMgrError.INVALID_LEXICAL_STATE);
   else
      curLexState = lexState;
}

/**
 * Builds the Token for jjmatchedKind. Keywords and punctuation take their fixed image from
 * jjstrLiteralImages. Kinds with a null entry, such as numbers, words and quoted strings, copy the
 * matched text from the stream, which getNextToken has already backed up to the match end.
 */
protected Token jjFillToken()
{
   Token t = Token.newToken(jjmatchedKind);
   t.kind = jjmatchedKind;
   String im = jjstrLiteralImages[jjmatchedKind];
   t.image = (im == null) ? input_stream.GetImage() : im;
   t.beginLine = input_stream.getBeginLine();
   t.beginColumn = input_stream.getBeginColumn();
   t.endLine = input_stream.getEndLine();
   t.endColumn = input_stream.getEndColumn();
   return t;
}

/**
 * Holds the only lexical state, 0, whose name is in lexStateNames and which SwitchTo enforces.
 */
int curLexState = 0;
int defaultLexState = 0;
/**
 * Holds the next write index into jjstateSet. It is 63 or 0 depending on which half receives
 * successors.
 */
int jjnewStateCnt;
/**
 * Holds the round stamp raised once per character in jjMoveNfa_0.
 */
int jjround;
/**
 * Holds the index, within the token, of the last character of the best match so far. Both matching
 * stages write it.
 */
int jjmatchedPos;
/**
 * Holds the kind of the best match so far, with 0x7fffffff meaning none. It is set by jjStopAtPos,
 * jjStartNfaWithStates_0, the fallback logic and the automaton.
 */
int jjmatchedKind;

/** Get the next Token. */
public Token getNextToken() 
{
  Token specialToken = null;
  Token matchedToken;
  int curPos = 0;

  // After a dropped kind such as whitespace or a comment, the loop starts a new token at the next
  // character instead of returning.
  EOFLoop :
  for (;;)
  {   
   try   
   {     
      // BeginToken marks the token start and supplies the first character. An IOException here
      // means no input remains, so a kind 0 token is returned, with its image taken from entry 0
      // of jjstrLiteralImages.
      curChar = input_stream.BeginToken();
   }     
   catch(IOException e)
   {        
      jjmatchedKind = 0;
      matchedToken = jjFillToken();
      return matchedToken;
   }
   // Clears the match state so that a value left by the previous token cannot be mistaken for a
   // match.
   jjmatchedKind = 0x7fffffff;
   jjmatchedPos = 0;
   // curPos receives how many characters the two stages read in total, which can be more than the
   // match length.
   curPos = jjMoveStringLiteralDfa0_0();
   if (jjmatchedKind != 0x7fffffff)
   {
      // This returns characters read past the match. For "uid " the chain records kind 8 at
      // position 2, then reads the space into the automaton and returns 4. Since 2 + 1 < 4, one
      // character goes back, and the next token starts at the space.
      if (jjmatchedPos + 1 < curPos)
         input_stream.backup(curPos - jjmatchedPos - 1);
      // Kinds marked in jjtoToken are returned. The rest, kinds 1 to 3 among them, are discarded
      // and the loop looks for the next token.
      if ((jjtoToken[jjmatchedKind >> 6] & (1L << (jjmatchedKind & 077))) != 0L)
      {
         matchedToken = jjFillToken();
          return matchedToken;
      }
      else    
      {
         continue EOFLoop;
      }
   }
   // Neither stage matched anything. The error is reported at the stream's current end position.
   int error_line = input_stream.getEndLine();
   int error_column = input_stream.getEndColumn();
   String error_after = null;
   boolean EOFSeen = false;
   // Probes one character ahead to learn whether the failure happened at end of input. The backup
   // undoes the probe when a character was there.
   try { input_stream.readChar(); input_stream.backup(1); }
   catch (IOException e1) {
      EOFSeen = true;
      // At end of input, the reported position moves past curChar: to the start of the next line
      // for a newline or carriage return, otherwise one column on. error_after gets the stream's
      // image only when more than one character was read.
      error_after = curPos <= 1 ? "" : input_stream.GetImage();
      if (curChar == '\n' || curChar == '\r') {
         error_line++;
         error_column = 0;
      }
      else
         error_column++;
   }
   if (!EOFSeen) {
      // This steps back one more character before taking the image for error_after, under the same
      // curPos condition as above.
      input_stream.backup(1);
      error_after = curPos <= 1 ? "" : input_stream.GetImage();
   }
   // The error carries whether end of input was seen, the lexical state, the computed line and
   // column, the preceding text and the offending character.
   throw new TokenMgrError(EOFSeen, curLexState, error_line, error_column, error_after, curChar, TokenMgrError.LEXICAL_ERROR);
  }
}

}
