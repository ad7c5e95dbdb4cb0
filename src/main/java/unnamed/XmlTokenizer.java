/*
 * Reads XML one character at a time from a Reader and reports a simplified event stream to a
 * ParseHandler: onStart, then open tags with their attributes, text runs and close tags, then
 * onEnd. A single integer state decides how each character is handled, and a small stack records
 * the state to resume when a tag, entity or CDATA section ends. One growing char buffer collects
 * the current text, name or value. Namespace prefixes are dropped from tag names, entities are
 * decoded, comments, processing instructions and doctypes are skipped, and reading stops when the
 * root element closes.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;

/**
 * Small state machine XML tokenizer that reports tags and text to a {@link ParseHandler}.
 */
public final class XmlTokenizer
{
    
    /**
     * States are compared only for equality, so their numbers matter only in being distinct.
     */
    private static final int STATE_INIT = 0;
    
    private static final int STATE_ENTITY = 6;
    
    private static final int STATE_TAG_NAME = 3;
    
    private static final int STATE_END_TAG = 4;
    
    private static final int STATE_TAG_OPEN = 5;
    
    private static final int STATE_ATTR_NAME = 2;
    
    private static final int STATE_AFTER_ATTR_NAME = 8;
    
    private static final int STATE_BEFORE_ATTR_VALUE = 9;
    
    private static final int STATE_ATTR_VALUE = 1;
    
    private static final int STATE_TAG_ATTRS = 7;
    
    private static final int STATE_SELF_CLOSE = 11;
    
    private static final int STATE_COMMENT = 12;
    
    private static final int STATE_PROCESSING = 13;
    
    private static final int STATE_TEXT = 14;
    
    private static final int STATE_CDATA = 15;
    
    private static final int STATE_BANG = 16;
    
    private static final int STATE_DOCTYPE = 17;
    
    /**
     * Reads the whole document and reports its tags and text to the handler.
     *
     * @param handler the handler
     * @param reader the reader
     */
    public static void parse(ParseHandler handler, Reader reader)
    {
        // Both patterns are seven characters. A '!' section is recognized when the buffer holds
        // "![CDATA" and the next character is '[', or holds "!DOCTYP" and the next character is
        // 'E'.
        char[] CDATA_TAG = "![CDATA".toCharArray();
        char[] DOCTYPE_TAG = "!DOCTYP".toCharArray();
        // states to return to once a nested construct ends
        int[] stateStack = new int[100];
        int stateStackPos = 0;
        
        // Parsing starts in STATE_TEXT, which skips everything before the first '<', such as
        // whitespace before the root.
        int state = STATE_TEXT;
        // depth counts open elements. When a close tag brings it back to zero the root has ended
        // and reading stops, leaving any later input in the reader unread.
        int depth = 0;
        
        // One buffer serves text, tag names, attribute values and skipped sections. It is passed
        // to onCharacters by reference and overwritten afterwards, so a handler must copy the
        // characters it keeps.
        char[] buffer = new char[10000];
        int bufferPos = 0;
        
        char quote = '"';
        StringBuilder entityBuffer = new StringBuilder(20);
        String tagName = null;
        String attrName = null;
        // attrs is one map reused for every tag and cleared right after onResponse, so the handler
        // must copy any attribute it needs later.
        StringPairMap attrs = new StringPairMap();
        
        handler.onStart();

        char[] readBuffer = new char[1024];
        int readBufferPos = 0;
        int readBufferSize = 0;
        try
        {
            boolean cr = false;
            while( true )
            {
                // readBuffer is refilled only when it is fully used; read returns -1 at the end of
                // the stream, which ends the loop without an error.
                if( readBufferPos >= readBufferSize )
                {
                    readBufferSize = reader.read(readBuffer);
                    readBufferPos = 0;
                    if( readBufferSize == -1 )
                        break;
                }
                
                char c = readBuffer[readBufferPos++];
                // "\r\n" and a lone '\r' both become '\n'
                if( c == '\n' && cr )
                {
                    cr = false;
                    continue;
                }
                
                if( cr )
                    cr = false;
                else if( c == '\r' )
                {
                    c = '\n';
                    cr = true;
                }
                
                // This check covers the most one step can write: an unknown entity writes '&', its
                // name and ';', which is the entityBuffer length plus 2. The buffer at least
                // doubles, so with 10000 chars and bufferPos 9999, needed is 10001 and the buffer
                // grows to 20000.
                int needed = bufferPos + entityBuffer.length() + 2;
                if( needed > buffer.length )
                    buffer = Arrays.copyOf(buffer, Math.max(needed, buffer.length * 2));
                // Each step pushes at most one state, so checking for a full stack before the step
                // is enough.
                if( stateStackPos >= stateStack.length )
                    stateStack = Arrays.copyOf(stateStack, stateStack.length * 2);
                
                // STATE_INIT is text inside an element; it is entered when a tag's '>' pops the
                // INIT pushed at its '<'.
                if( state == STATE_INIT )
                {
                    if( c == '<' )
                    {
                        // INIT is saved so that the tag about to open resumes text collection at
                        // its '>'. Pending text is flushed first, so onCharacters comes before the
                        // tag's own event.
                        stateStack[stateStackPos++] = state;
                        if( bufferPos > 0 )
                        {
                            handler.onCharacters(buffer, bufferPos);
                            bufferPos = 0;
                            state = STATE_TAG_OPEN;
                        }
                        else
                        {
                            state = STATE_TAG_OPEN;
                        }
                    }
                    else if( c == '&' )
                    {
                        // The current state is saved so that the entity's ';' returns here, with
                        // the decoded character appended to the same text run.
                        stateStack[stateStackPos++] = state;
                        entityBuffer.setLength(0);
                        state = STATE_ENTITY;
                    }
                    else
                    {
                        buffer[bufferPos++] = (char) c;
                    }
                }
                else if( state == STATE_ATTR_VALUE )
                {
                    // Only the quote that opened the value can close it. The other quote kind is
                    // kept as text, so 'a"b' yields a"b.
                    if( c == quote )
                    {
                        attrs.add(attrName, new String(buffer, 0, bufferPos));
                        bufferPos = 0;
                        state = STATE_TAG_ATTRS;
                    }
                    else if( c == ' ' || c == '\r' || c == '\n' || c == '\t' )
                    {
                        // Each whitespace character inside a value becomes one space; a tab or
                        // newline turns into ' ', and runs of whitespace are not collapsed.
                        buffer[bufferPos++] = ' ';
                    }
                    else if( c == '&' )
                    {
                        stateStack[stateStackPos++] = state;
                        entityBuffer.setLength(0);
                        state = STATE_ENTITY;
                    }
                    else
                        buffer[bufferPos++] = (char) c;
                }
                else if( state == STATE_ATTR_NAME )
                {
                    // An attribute name ends either at whitespace, after which the state waits for
                    // '=', or directly at '='.
                    if( Character.isWhitespace(c) )
                    {
                        attrName = new String(buffer, 0, bufferPos);
                        bufferPos = 0;
                        state = STATE_AFTER_ATTR_NAME;
                    }
                    else if( c == '=' )
                    {
                        attrName = new String(buffer, 0, bufferPos);
                        bufferPos = 0;
                        state = STATE_BEFORE_ATTR_VALUE;
                    }
                    else
                        buffer[bufferPos++] = (char) c;
                }
                else if( state == STATE_TAG_NAME )
                {
                    // A '>' here ends a tag without attributes; tagName is still null in that case
                    // and is taken from the buffer.
                    if( c == '>' )
                    {
                        if( tagName == null )
                            tagName = new String(buffer, 0, bufferPos);
                        
                        depth++;
                        handler.onResponse(tagName, attrs);
                        tagName = null;
                        attrs.clear();
                        
                        // The tag is counted and reported before this point. Restoring the state
                        // saved at its '<' normally resumes INIT for the text that follows.
                        if( stateStackPos == 0 )
                            state = STATE_TEXT;
                        else
                            state = stateStack[--stateStackPos];
                        bufferPos = 0;
                    }
                    else if( c == '/' )
                    {
                        state = STATE_SELF_CLOSE;
                    }
                    else if( Character.isWhitespace(c) )
                    {
                        // Whitespace ends the name, and attribute parsing begins.
                        tagName = new String(buffer, 0, bufferPos);
                        bufferPos = 0;
                        state = STATE_TAG_ATTRS;
                    }
                    else if( c == ':' )
                    {
                        // drop the namespace prefix
                        bufferPos = 0;
                    }
                    else
                    {
                        // Characters other than letters, digits, '_', '-' and '.' are dropped, and
                        // a ':' discards what came before it, so "a:b*c" is reported as bc.
                        if( Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' )
                            buffer[bufferPos++] = (char) c;
                    }
                }
                else if( state == STATE_END_TAG )
                {
                    // An end tag restores the saved state first, then reports its name and lowers
                    // depth.
                    if( c == '>' )
                    {
                        if( stateStackPos == 0 )
                            state = STATE_TEXT;
                        else
                            state = stateStack[--stateStackPos];
                        // The close tag name drops any prefix and other characters, like open
                        // tag names.
                        tagName = new String(buffer, 0, bufferPos);
                        depth--;
                        handler.onTagClose(tagName);
                        if( depth == 0 )
                        {
                            // root element closed
                            break;
                        }
                        
                        bufferPos = 0;
                    }
                    else if( c == ':' )
                    {
                        // drop the namespace prefix
                        bufferPos = 0;
                    }
                    else if( Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' )
                    {
                        buffer[bufferPos++] = (char) c;
                    }
                }
                else if( state == STATE_TAG_ATTRS )
                {
                    // A '>' after the attributes reports the tag with the collected map, then
                    // restores the state saved at its '<'.
                    if( c == '>' )
                    {
                        if( stateStackPos == 0 )
                            state = STATE_TEXT;
                        else
                            state = stateStack[--stateStackPos];
                        
                        handler.onResponse(tagName, attrs);
                        tagName = null;
                        attrs.clear();
                        depth++;
                    }
                    else if( c == '/' )
                    {
                        state = STATE_SELF_CLOSE;
                    }
                    else if( !Character.isWhitespace(c) )
                    {
                        // Any other non-space character starts the next attribute name.
                        buffer[bufferPos++] = (char) c;
                        state = STATE_ATTR_NAME;
                    }
                    // skip whitespaces
                }
                else if( state == STATE_TAG_OPEN )
                {
                    // TAG_OPEN pops the state saved by whatever saw the '<'. End tags, '!'
                    // sections and open tags push it back so it is restored at their end; a
                    // processing instruction does not, so its '>' pops whatever lies beneath.
                    int restState;
                    
                    if( stateStackPos == 0 )
                        restState = STATE_TEXT;
                    else
                        restState = stateStack[--stateStackPos];

                    if( c == '/' )    // close tag
                    {
                        stateStack[stateStackPos++] = restState;
                        
                        state = STATE_END_TAG;
                    }
                    else if( c == '?' )    // processing instruction
                    {
                        state = STATE_PROCESSING;
                    }
                    else if( c == '!' )
                    {
                        stateStack[stateStackPos++] = restState;
                        
                        tagName = null;
                        attrs.clear();
                        buffer[bufferPos++] = (char) c;
                        state = STATE_BANG;
                    }
                    else
                    {
                        stateStack[stateStackPos++] = restState;
                        tagName = null;
                        attrs.clear();
                        buffer[bufferPos++] = (char) c;
                        state = STATE_TAG_NAME;
                    }
                }
                else if( state == STATE_COMMENT )
                {
                    // A comment ends only at a '>' right after "--". Its characters are collected
                    // and thrown away, with no handler call.
                    if( c == '>' && bufferPos > 1 && buffer[bufferPos - 1] == '-'
                            && buffer[bufferPos - 2] == '-' )
                    {
                        if( stateStackPos == 0 )
                            state = STATE_TEXT;
                        else
                            state = stateStack[--stateStackPos];
                        bufferPos = 0;
                    }
                    else
                        buffer[bufferPos++] = (char) c;
                }
                else if( state == STATE_CDATA )
                {
                    if( c == '>' && bufferPos > 1 && buffer[bufferPos - 1] == ']'
                            && buffer[bufferPos - 2] == ']' )
                    {
                        // CDATA content is reported raw, without entity decoding, in its own
                        // onCharacters call. Subtracting 2 drops the "]]" already buffered, so
                        // <![CDATA[a<b]]> reports a<b.
                        handler.onCharacters(buffer, bufferPos - 2);
                        if( stateStackPos == 0 )
                            state = STATE_TEXT;
                        else
                            state = stateStack[--stateStackPos];
                        bufferPos = 0;
                    }
                    else
                        buffer[bufferPos++] = (char) c;
                }
                else if( state == STATE_TEXT )
                {
                    // characters outside of an element are skipped
                    if( c == '<' )
                    {
                        // The INIT pushed here is what makes text inside the root element get
                        // collected once the first tag has closed.
                        stateStack[stateStackPos++] = STATE_INIT;
                        state = STATE_TAG_OPEN;
                    }
                }
                
                else if( state == STATE_PROCESSING )
                {
                    if( c == '>' )
                    {
                        if( stateStackPos == 0 )
                            state = STATE_TEXT;
                        else
                            state = stateStack[--stateStackPos];

                        // A processing instruction never resumes INIT, so text after it is skipped
                        // by STATE_TEXT until the next '<'.
                        if( state == STATE_INIT )
                            state = STATE_TEXT;
                    }
                }
                else if( state == STATE_BANG )
                {
                    // The '!' written by TAG_OPEN is already in the buffer, so "<!--" is
                    // recognized at its second '-', when the buffer holds "!-".
                    if( c == '-' && bufferPos > 1 && buffer[bufferPos - 1] == '-'
                            && buffer[bufferPos - 2] == '!' )
                    {
                        // skip comments
                        state = STATE_COMMENT;
                    }
                    else if( c == '[' && bufferPos == CDATA_TAG.length
                            && matchesChars(CDATA_TAG, buffer) )
                    {
                        // inline whole CDATA
                        bufferPos = 0;
                        state = STATE_CDATA;
                    }
                    else if( c == 'E' && bufferPos == DOCTYPE_TAG.length
                            && matchesChars(DOCTYPE_TAG, buffer) )
                    {
                        // skip doctype
                        bufferPos = 0;
                        state = STATE_DOCTYPE;
                    }
                    else
                        buffer[bufferPos++] = (char) c;
                }
                else if( state == STATE_SELF_CLOSE )
                {
                    // the character after '/' is taken as the closing '>'
                    if( tagName == null )
                        tagName = new String(buffer, 0, bufferPos);
                    
                    // A self-closing tag gets onResponse and onTagClose back to back without
                    // changing depth. At depth zero it is the root itself, so parsing stops.
                    handler.onResponse(tagName, attrs);
                    handler.onTagClose(tagName);
                    if( depth == 0 )
                    {
                        break;
                    }
                    
                    attrs.clear();
                    tagName = null;
                    if( stateStackPos == 0 )
                        state = STATE_TEXT;
                    else
                        state = stateStack[--stateStackPos];
                    bufferPos = 0;
                }
                
                else if( state == STATE_BEFORE_ATTR_VALUE )
                {
                    // Characters between '=' and the opening quote, such as spaces, are ignored;
                    // the quote kind is kept to find the matching close.
                    if( c == '"' || c == '\'' )
                    {
                        quote = (char) c;
                        state = STATE_ATTR_VALUE;
                    }
                }
                else if( state == STATE_AFTER_ATTR_NAME )
                {
                    // After whitespace that follows an attribute name, any character except '=' is
                    // ignored.
                    if( c == '=' )
                        state = STATE_BEFORE_ATTR_VALUE;
                }
                else if( state == STATE_DOCTYPE )
                {
                    // A doctype ends at the first '>' unless an internal subset was opened with
                    // '[', in which case it ends only at "]>".
                    if( c == '>' && (new String(buffer, 0, bufferPos).indexOf('[') < 0
                            || bufferPos > 0 && buffer[bufferPos - 1] == ']') )
                    {
                        if( stateStackPos == 0 )
                            state = STATE_TEXT;
                        else
                            state = stateStack[--stateStackPos];

                        // As after a processing instruction, a doctype never resumes INIT, so text
                        // before the next '<' is skipped.
                        if( state == STATE_INIT )
                        {
                            state = STATE_TEXT;
                            bufferPos = 0;
                        }
                        else
                        {
                            bufferPos = 0;
                        }
                    }
                    else
                        buffer[bufferPos++] = (char) c;
                }
                else if( state == STATE_ENTITY )
                {
                    // entity reference &name;
                    if( c == ';' )
                    {
                        if( stateStackPos == 0 )
                            state = STATE_TEXT;
                        else
                            state = stateStack[--stateStackPos];
                        
                        String string = entityBuffer.toString();
                        entityBuffer.setLength(0);
                        
                        // Five named entities and numeric references each become one character:
                        // "&#x41;" parses 41 in base 16 to 65, and "&#65;" gives the same 'A'. A
                        // reference such as "&#x;" makes parseInt throw NumberFormatException,
                        // which leaves parse without calling onEnd.
                        if( string.equals("lt") )
                            buffer[bufferPos++] = '<';
                        
                        else if( string.equals("gt") )
                            buffer[bufferPos++] = '>';
                        
                        else if( string.equals("amp") )
                            buffer[bufferPos++] = '&';
                        
                        else if( string.equals("quot") )
                            buffer[bufferPos++] = '"';
                        
                        else if( string.equals("apos") )
                            buffer[bufferPos++] = '\'';
                        
                        else if( string.startsWith("#x") )
                            buffer[bufferPos++] = (char) Integer.parseInt(string.substring(2), 16);
                        
                        else if( string.startsWith("#") )
                            buffer[bufferPos++] = (char) Integer.parseInt(string.substring(1));
                        
                        else
                        {
                            // unknown entity is kept as written
                            int len = string.length();
                            buffer[bufferPos++] = '&';
                            for( int t = 0; t < len; t++ )
                                buffer[bufferPos++] = string.charAt(t);

                            buffer[bufferPos++] = ';';
                        }
                    }
                    else
                        entityBuffer.append( (char) c);
                }
            }
        } catch (IOException e) {
			// A read error ends the loop, but onEnd is still called below.
			e.printStackTrace();
		}
        
        handler.onEnd();
    }
    
    /**
     * Compares the first pattern.length characters of source with pattern.
     *
     * @param pattern the pattern
     * @param source the source
     * @return true, if they match
     */
    private static boolean matchesChars(char[] pattern, char[] source)
    {
        // source must hold at least pattern.length characters; the tokenizer's buffer starts at
        // 10000 and only grows.
        for( int t = pattern.length - 1; t >= 0; t-- )
        {
            if( pattern[t] != source[t] )
                return false;
        }
        
        return true;
    }
}
