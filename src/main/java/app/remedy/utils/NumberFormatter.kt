/*
 * Inserts a thousands separator into a number string, keeping a leading minus sign and the part
 * after the first dot.
 */
package app.remedy.utils

import java.util.StringTokenizer

object NumberFormatter
{

	    fun formatThousands(value: String, separator: String): String {
            val decimalChar = "."

            val stringTokenizer = StringTokenizer(value, decimalChar)
            val tokens = stringTokenizer.countTokens()
            var decimal = ""
            var entero = value
            if(tokens > 1)
            {
        		entero = stringTokenizer.nextToken()
        		decimal = stringTokenizer.nextToken()
        	}

        	var result = ""
        	var i = entero.length-1
        	var count = 0
        	// Reached when the value ends with a dot and has no digits after it, such as 1234.,
        	// which the tokenizer returns as a single token.
        	if (entero[entero.length-1] == '.')
        	{
        		--i
        		result = decimalChar
        	}

        	while (i >= 0)
        	{
        		// Counting from the right, a separator goes before every third digit but never
        		// between a minus sign and the digits: -123456 with a comma gives -123,456.
        		if (count == 3 && entero[i] != '-')
        		{
        			result = separator + result
        			count = 0
        		}
        		result = entero[i] + result
        		++count
        		i--
        	}

        	if (decimal.isNotEmpty())
        	{
        		result += decimalChar
        		result += decimal
        	}
        	return result
	    }
}
